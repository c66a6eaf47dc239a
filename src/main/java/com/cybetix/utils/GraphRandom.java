/*
 * Pairs one bubble with the head of its linked neighbor list.
 */
package com.cybetix.utils;

import com.cybetix.actor.BubbleActor;

class GraphRandom
{
	BubbleActor  node;
	VertexRandom nextVertex;
	
	public GraphRandom(BubbleActor _node,VertexRandom _frist)
	{
		this.node = _node;
		this.nextVertex = _frist;
	}
}
