/*
 * A Spine actor whose six region attachments named "bai" get their images replaced by
 * caller-supplied texture regions. The constructor looks the attachments up once; each draw then
 * copies regions into them before the skeleton renders.
 */
package com.cybetix.animation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cybetix.animation.spine.MySpineActor;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.attachments.RegionAttachment;

public class SongSpineActor extends MySpineActor{

	private RegionAttachment [] attachment;
	private TextureRegion[] regions;

	public SongSpineActor(String dataPath, TextureRegion[] regions) {
		super(dataPath);

		Skeleton sk = getSkeleton();
		// The slot order here fixes which entry of regions each slot receives.
		attachment = new RegionAttachment[6];
		attachment[0] = (RegionAttachment) sk.getAttachment("jinbi1", "bai");
		attachment[1] = (RegionAttachment) sk.getAttachment("all3", "bai");
		attachment[2] = (RegionAttachment) sk.getAttachment("penqi2", "bai");
		attachment[3] = (RegionAttachment) sk.getAttachment("all2", "bai");
		attachment[4] = (RegionAttachment) sk.getAttachment("zha3", "bai");
		attachment[5] = (RegionAttachment) sk.getAttachment("all4", "bai");

		this.regions = regions;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(regions != null){
			// regions needs at least six entries; index i goes to attachment i. Reapplied every
			// frame before drawing.
			for (int i = 0; i < attachment.length; i++) {
				attachment[i].setRegion(regions[i]);
			}
		}
		super.draw(batch, parentAlpha);
	}
	
}
