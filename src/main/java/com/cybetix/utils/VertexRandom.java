/*
 * A node in a singly linked list holding an index and a colour count; a null next ends the list.
 */
package com.cybetix.utils;

/***链表节点：索引、颜色数与下一个节点*/
class VertexRandom {
    int colorNumber;
    int index;
    VertexRandom next;

    /**私有的空参构造*/
    private VertexRandom() {
        super();
    }

    public VertexRandom(int _index, VertexRandom _next, int _colorNumber) {
        super();
        this.colorNumber = _colorNumber;
        this.index = _index;
        this.next = _next;
    }
}
