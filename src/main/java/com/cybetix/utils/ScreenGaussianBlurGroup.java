/*
 * A scene2d Group that draws its children sharply and then lays a blurred copy of them on top. The
 * copy's opacity is progress, which fades between 0 and 1. The blur renders the children into a
 * frame buffer one ninth of the screen size, then ping-pongs it twice between two buffers through
 * a blur shader. resize must be called before the first draw, because the buffers are created
 * there. act advances the fade once setGaussianCanAppear or setGaussianCanDisappear turns it on.
 */
package com.cybetix.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 全屏高斯模糊渲染类
 * 这是只限于 stage 全屏的渐弱高斯渲染
 */

public class ScreenGaussianBlurGroup extends Group {

    //缩放倍数
    private static final int MAX_SCALE = 9;
    //当前模糊程度
    private static final float MAX_CUR_BLUR_SIZE = 11.2F;
    //模糊次数
    private static final int FUZZY_NUMBER = 2;

    private final ShaderProgram shaderProgram;
    /**
     * Each buffer is width/9 by height/9; for example, 1080x1920 gives 120x213.
     */
    private FrameBuffer frameBuffer1, frameBuffer2;
    private int screenWidth, screenHeight;

    /**
     * Keeps the actor colour while draw temporarily sets it to white; its rgb then tints the
     * blurred overlay.
     */
    private Color originColor = new Color();

    private boolean isGaussianCanAppear;
    private boolean isGaussianCanDisappear;
    /**
     * Used as the overlay alpha, from 0 (hidden) to 1 (full). Each act call moves it by step, so a
     * full fade takes 17 frames (16 × 0.06 = 0.96, then 1.02 is clamped). The speed depends on
     * frame rate, not time.
     */
    private float progress;
    private float step = 0.06f;

    public ScreenGaussianBlurGroup() {
        shaderProgram = GaussianBlurShader.createBlurShader9();
        // A static flag affecting every ShaderProgram. It lets setUniformf on a name the shader
        // lacks pass without throwing.
        ShaderProgram.pedantic = false;
    }

    /**对窗口大小进行改变；*/
    public void resize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        // The old buffers are freed before being replaced so that their GPU memory is released on
        // every resize.
        if(frameBuffer1 != null){
            frameBuffer1.dispose();
        }
        if (frameBuffer2 != null){
            frameBuffer2.dispose();
        }
        // If an RGBA8888 buffer cannot be built (FrameBuffer reports this with
        // IllegalStateException), both buffers are rebuilt with the lower-precision RGBA4444
        // format.
        try {
            frameBuffer1 = new FrameBuffer(Pixmap.Format.RGBA8888,
                    width / MAX_SCALE, height / MAX_SCALE, false);
            frameBuffer2 = new FrameBuffer(Pixmap.Format.RGBA8888,
                    width / MAX_SCALE, height / MAX_SCALE, false);
        } catch (IllegalStateException e) {
            frameBuffer1 = new FrameBuffer(Pixmap.Format.RGBA4444,
                    width / MAX_SCALE, height / MAX_SCALE, false);
            frameBuffer2 = new FrameBuffer(Pixmap.Format.RGBA4444,
                    width / MAX_SCALE, height / MAX_SCALE, false);
        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isGaussianCanAppear) {
            setGaussianAppear();
        }
        if (isGaussianCanDisappear){
            setGaussianDisappear();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isVisible())
            return;

        originColor.set(getColor());
        setColor(Color.WHITE);

        // The blend functions are saved here and restored before the sharp children and the
        // overlay are drawn.
        int originSource = batch.getBlendSrcFunc();
        int originTarget = batch.getBlendDstFunc();
        int originAlpha = batch.getBlendSrcFuncAlpha();
        int originAlphaTarget = batch.getBlendDstFuncAlpha();
        // Colours blend normally, while destination alpha keeps its value and adds the source
        // alpha, so the buffer's alpha builds up where children overlap.
        batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        //先将屏幕内容渲染到FBO中
        frameBuffer1.begin();
        // Clears to fully transparent, so areas with no children stay see-through in the overlay.
        Gdx.gl.glClearColor(1, 1, 1, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.draw(batch, parentAlpha);
        // The flush sends the queued children draws into frameBuffer1 before end() unbinds it.
        batch.flush();
        frameBuffer1.end();

        //使用Scene2d的batch进行绘制
        batch.setShader(shaderProgram);
        // The sample offsets are 11.2 divided by the screen size; for example, 11.2/1080 ≈ 0.0104
        // in texture coordinates for a 1080-wide screen.
        shaderProgram.setUniformf("uBlurBufferSizeX", MAX_CUR_BLUR_SIZE / screenWidth);
        shaderProgram.setUniformf("uBlurBufferSizeY", MAX_CUR_BLUR_SIZE / screenHeight);
        // Each pass blurs buffer1 into buffer2 and then back again. With 2 loops that makes 4 blur
        // passes, and the result ends up in frameBuffer1.
        for (int i = 0; i < FUZZY_NUMBER; i++) {
            frameBuffer2.begin();
            // Reads only the buffer-sized region (screenWidth/9 by screenHeight/9) and flips it
            // vertically, because frame buffer textures are upside down relative to the batch.
            batch.draw(frameBuffer1.getColorBufferTexture(), getX(), getY(), getOriginX(), getOriginY(),
                    screenWidth, screenHeight, getScaleX(), getScaleY(), getRotation(),
                    0, 0, (screenWidth / MAX_SCALE), (screenHeight / MAX_SCALE), false, true);
            batch.flush();
            frameBuffer2.end();

            frameBuffer1.begin();
            batch.draw(frameBuffer2.getColorBufferTexture(), getX(), getY(), getOriginX(), getOriginY(),
                    screenWidth, screenHeight, getScaleX(), getScaleY(), getRotation(),
                    0, 0, (screenWidth / MAX_SCALE), (screenHeight / MAX_SCALE), false, true);
            batch.flush();
            frameBuffer1.end();
        }

        // Returns the batch to its default shader so later draws are not blurred.
        batch.setShader(null);
        batch.setBlendFunctionSeparate(originSource, originTarget, originAlpha, originAlphaTarget);
        //将各个子项渲染到屏幕上
        super.draw(batch, parentAlpha);
        //使用normal进行渲染FBO到屏幕上
        batch.setColor(originColor.r, originColor.g, originColor.b, progress);
        // Stretched one pixel past the top and bottom edges.
        batch.draw(frameBuffer1.getColorBufferTexture(), getX(), getY() - 1, getOriginX(), getOriginY(),
                screenWidth, screenHeight + 2, getScaleX(), getScaleY(), getRotation(),
                0, 0, (screenWidth / MAX_SCALE), (screenHeight / MAX_SCALE), false, true);
        //恢复原来的颜色
        setColor(originColor);
        // Resets the batch tint so that actors drawn afterwards are not faded.
        batch.setColor(Color.WHITE);
    }

    /**高斯模糊效果渐强*/
    public void setGaussianAppear () {
        // Runs once per act call, without using delta.
        if (progress < 1) {
            progress += step;
        }
        if (progress >= 1.0f) {
            progress = 1.0f;
            // Clearing the flag stops act from calling this again.
            setGaussianCanAppear(false);
        }
    }

    /**高斯模糊效果渐弱*/
    public void setGaussianDisappear () {
        if (progress > 0.0f) {
            progress -= step;
        }
        // Only a drop below zero ends the fade. From 1, the 17th step gives about -0.02, which is
        // clamped to 0.
        if (progress < 0.0f) {
            progress = 0.0f;
            setGaussianCanDisappear(false);
        }
    }

    /**设置是否开始渐强效果*/
    public void setGaussianCanAppear(boolean canAppear) {
        isGaussianCanAppear = canAppear;
    }

    /**设置是否开始渐弱效果*/
    public void setGaussianCanDisappear(boolean canDisappear) {
        isGaussianCanDisappear = canDisappear;
    }

    /**
     * Releases the GPU resources; draw must not be called after this, since the buffers are gone.
     */
    public void dispose() {
        if(frameBuffer1 != null){
            frameBuffer1.dispose();
        }
        if(frameBuffer2 != null){
            frameBuffer2.dispose();
        }
        if(shaderProgram != null){
            shaderProgram.dispose();
        }
    }
}
