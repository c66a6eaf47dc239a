/*
 * Builds libGDX ShaderProgram objects that blur or copy a bound texture. Each factory holds its
 * GLSL vertex and fragment source as Java string constants, compiles them on the spot, and throws
 * if the driver rejects them. Most variants work out neighbour sample coordinates in the vertex
 * stage from step uniforms. They pass these to the fragment stage through a varying array, and the
 * fragment stage sums the sampled colours with fixed weights that add up to about one. Every call
 * compiles a fresh program with no shared state, so the caller owns, binds and disposes each
 * result and must set the step uniforms named in its source before drawing.
 */
package com.cybetix.utils;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Holds only static factories and no fields, so calls do not depend on one another and may come in
 * any order. Each needs a current GL context on the calling thread, because the libGDX
 * ShaderProgram constructor compiles at once.
 */
public class GaussianBlurShader {
    /**
     * Returns a one-dimensional nine-tap blur whose axis comes from the dir uniform, so a
     * two-dimensional result takes two passes, dir (1,0) and then dir (0,1) on the first pass's
     * output. The step in texture coordinates is uBlurBufferSize: for a 512-texel-wide texture,
     * 1/512 with dir (1,0) places taps up to four texels either side. A dir of (0,0) collapses
     * every tap onto the centre and yields an unblurred copy.
     */
    public static ShaderProgram createBlurShader() {
        // Passes the vertex colour and texture coordinate through and projects the position by
        // u_projTrans. Alpha is multiplied by 255/254, so a colour whose alpha arrives as 254/255
        // comes out as exactly 1.0 ((254/255) × (255/254) = 1). The names a_position, a_color,
        // a_texCoord0 and u_projTrans are the ones libGDX's SpriteBatch supplies, so the program
        // can be set on a batch directly.
        String vertexShader = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_projTrans;\n" +
                "varying vec4 v_color;\n" +
                "varying vec2 v_texCoords;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   v_color = a_color;\n" +
                "   v_color.a = v_color.a * (255.0/254.0);\n" +
                "   v_texCoords = a_texCoord0;\n" +
                "   gl_Position =  u_projTrans * a_position;\n" +
                "}\n";
        // The GL_ES block declares a float precision because GLSL ES fragment shaders have no
        // default one and would not compile without it. Nine taps run along dir at -4 to +4 steps
        // with symmetric weights. They total 2 × 0.3864864865 + 0.2270270270 = 1.0, so a flat
        // colour passes through unchanged. With uBlurBufferSize 0.01 and dir (0,1), the outer taps
        // sit 0.04 above and below v_texCoords. The sum is multiplied by v_color, so the output
        // alpha is the vertex alpha, not the sampled one.
        String fragmentShader = "#ifdef GL_ES\n" +
                "#define LOWP lowp\n" +
                "precision mediump float;\n" +
                "#else\n" +
                "#define LOWP \n" +
                "#endif\n" +
                "uniform float uBlurBufferSize;\n"+
                "" +
                "varying LOWP vec4 v_color;\n" +
                "varying vec2 v_texCoords;\n" +
                "uniform sampler2D u_texture;\n" +
                "uniform vec2 dir;\n" +
                "void main()\n" +
                "{\n" +
                "  vec4 sum = vec4(0.0);\n" +
                "  sum += texture2D(u_texture, vec2(v_texCoords.x - 4.0*uBlurBufferSize * dir.x, v_texCoords.y - 4.0*uBlurBufferSize * dir.y)) * 0.0162162162;\n" +
                "  sum += texture2D(u_texture, vec2(v_texCoords.x - 3.0*uBlurBufferSize * dir.x, v_texCoords.y - 3.0*uBlurBufferSize * dir.y)) * 0.0540540541;\n" +
                "  sum += texture2D(u_texture, vec2(v_texCoords.x - 2.0*uBlurBufferSize * dir.x, v_texCoords.y - 2.0*uBlurBufferSize * dir.y)) * 0.1216216216;\n" +
                "  sum += texture2D(u_texture, vec2(v_texCoords.x - 1.0*uBlurBufferSize * dir.x, v_texCoords.y - 1.0*uBlurBufferSize * dir.y)) * 0.1945945946;\n" +
                "  sum += texture2D(u_texture, vec2(v_texCoords.x, v_texCoords.y)) * 0.2270270270;\n" +
                "  sum += texture2D(u_texture, vec2(v_texCoords.x + 1.0*uBlurBufferSize * dir.x, v_texCoords.y + 1.0*uBlurBufferSize * dir.y)) * 0.1945945946;\n" +
                "  sum += texture2D(u_texture, vec2(v_texCoords.x + 2.0*uBlurBufferSize * dir.x, v_texCoords.y + 2.0*uBlurBufferSize * dir.y)) * 0.1216216216;\n" +
                "  sum += texture2D(u_texture, vec2(v_texCoords.x + 3.0*uBlurBufferSize * dir.x, v_texCoords.y + 3.0*uBlurBufferSize * dir.y)) * 0.0540540541;\n" +
                "  sum += texture2D(u_texture, vec2(v_texCoords.x + 4.0*uBlurBufferSize * dir.x, v_texCoords.y + 4.0*uBlurBufferSize * dir.y)) * 0.0162162162;\n" +
                "  gl_FragColor = v_color * vec4(sum.rgb, 1.0);;\n" +
                "}";

        // The constructor compiles and links right away. A failure does not throw here; it is only
        // recorded, and isCompiled reports it.
        ShaderProgram blurShader = new ShaderProgram(vertexShader, fragmentShader);

        // A failed compile or link surfaces as an IllegalArgumentException carrying the driver's
        // log, so a caller never gets back a program that cannot draw.
        if (blurShader.isCompiled() == false)
            throw new IllegalArgumentException("Error compiling shader: "
                    + blurShader.getLog());
        // Nothing here keeps a reference, so the caller must dispose the returned program when
        // finished with it.
        return blurShader;
    }

    /**
     * 高斯模糊
     */
    public static ShaderProgram createBlurShader33() {
        // Single-pass 33-tap blur: the centre plus eight samples on each of four rings at one to
        // four steps, with separate per-axis steps from uBlurBufferSizeX and uBlurBufferSizeY.
        // Only two values reach the fragment stage: the unchanged texture coordinate, and the step
        // pair packed as v_blurStep. For one-texel spacing on an 800×600 texture, that pair would
        // be (1/800, 1/600). The fragment stage therefore works out all 33 offsets itself.
        String vertexShader = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_projTrans;\n" +
                "uniform float uBlurBufferSizeX;\n" +
                "uniform float uBlurBufferSizeY;\n" +
                "vec2 vBlurTexCoords[33];\n" +
                "varying vec2 v_texCoords;\n" +
                "varying vec2 v_blurStep;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position =  u_projTrans * a_position;\n" +
                "   vBlurTexCoords[0] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[1] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[2] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[3] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[4] = a_texCoord0 + vec2(1.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[5] = a_texCoord0 + vec2( 0.0, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[6] = a_texCoord0 + vec2(0.0, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[7] = a_texCoord0 + vec2( -1.0 * uBlurBufferSizeX,0.0);\n" +
                "   vBlurTexCoords[8] = a_texCoord0 + vec2( 2.0 * uBlurBufferSizeX, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[9] = a_texCoord0 + vec2( 2.0 * uBlurBufferSizeX, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[10] = a_texCoord0 + vec2(-2.0 * uBlurBufferSizeX, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[11] = a_texCoord0 + vec2(-2.0 * uBlurBufferSizeX, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[12] = a_texCoord0 + vec2(2.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[13] = a_texCoord0 + vec2( 0.0, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[14] = a_texCoord0 + vec2(0.0, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[15] = a_texCoord0 + vec2( -2.0 * uBlurBufferSizeX,0.0);\n" +

                "   vBlurTexCoords[16] = a_texCoord0 + vec2( 3.0 * uBlurBufferSizeX, 3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[17] = a_texCoord0 + vec2( 3.0 * uBlurBufferSizeX, -3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[18] = a_texCoord0 + vec2(-3.0 * uBlurBufferSizeX, 3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[19] = a_texCoord0 + vec2(-3.0 * uBlurBufferSizeX, -3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[20] = a_texCoord0 + vec2(3.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[21] = a_texCoord0 + vec2( 0.0, 3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[22] = a_texCoord0 + vec2(0.0, -3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[23] = a_texCoord0 + vec2( -3.0 * uBlurBufferSizeX,0.0);\n" +

                "   vBlurTexCoords[24] = a_texCoord0 + vec2( 4.0 * uBlurBufferSizeX, 4.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[25] = a_texCoord0 + vec2( 4.0 * uBlurBufferSizeX, -4.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[26] = a_texCoord0 + vec2(-4.0 * uBlurBufferSizeX, 4.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[27] = a_texCoord0 + vec2(-4.0 * uBlurBufferSizeX, -4.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[28] = a_texCoord0 + vec2(4.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[29] = a_texCoord0 + vec2( 0.0, 4.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[30] = a_texCoord0 + vec2(0.0, -4.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[31] = a_texCoord0 + vec2( -4.0 * uBlurBufferSizeX,0.0);\n" +

                "   vBlurTexCoords[32] = a_texCoord0;\n" +
                "   v_texCoords = a_texCoord0;\n" +
                "   v_blurStep = vec2(uBlurBufferSizeX, uBlurBufferSizeY);\n" +
                "}\n";
        // The loop fills eight coordinates per ring, with ring i at (i+1) steps. Indices i*8 to
        // i*8+3 are the diagonals (+,+), (+,-), (-,+), (-,-), and i*8+4 to i*8+7 are the axis taps
        // +x, +y, -y, -x. For i = 2, d is 3 × v_blurStep and indices 16 to 23 are filled. The loop
        // bound is a constant, which minimal GLSL ES hardware requires. Index 32 is the centre.
        // Diagonals weigh less than axis taps on the same ring, and 4 × 0.2397858733 +
        // 0.0408565059 ≈ 1.0 keeps brightness. Alpha is forced to 1.0.
        String fragmentShader = "#ifdef GL_ES\n" +
                "#define LOWP lowp\n" +
                "precision mediump float;\n" +
                "#else\n" +
                "#define LOWP \n" +
                "#endif\n" +
                "varying vec2 v_texCoords;\n" +
                "varying vec2 v_blurStep;\n" +
                "vec2 vBlurTexCoords[33];\n" +
                "uniform sampler2D u_texture;\n" +
                "void main()\n" +
                "{\n" +
                "  vec4 sum = vec4(0.0);\n" +
                "  for (int i = 0; i < 4; i++) {\n" +
                "    vec2 d = float(i + 1) * v_blurStep;\n" +
                "    vBlurTexCoords[i * 8] = v_texCoords + vec2( d.x,  d.y);\n" +
                "    vBlurTexCoords[i * 8 + 1] = v_texCoords + vec2( d.x, -d.y);\n" +
                "    vBlurTexCoords[i * 8 + 2] = v_texCoords + vec2(-d.x,  d.y);\n" +
                "    vBlurTexCoords[i * 8 + 3] = v_texCoords + vec2(-d.x, -d.y);\n" +
                "    vBlurTexCoords[i * 8 + 4] = v_texCoords + vec2( d.x, 0.0);\n" +
                "    vBlurTexCoords[i * 8 + 5] = v_texCoords + vec2(0.0,  d.y);\n" +
                "    vBlurTexCoords[i * 8 + 6] = v_texCoords + vec2(0.0, -d.y);\n" +
                "    vBlurTexCoords[i * 8 + 7] = v_texCoords + vec2(-d.x, 0.0);\n" +
                "  }\n" +
                "  vBlurTexCoords[32] = v_texCoords;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[0]) * 0.0383811353;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[1]) * 0.0383811353;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[2]) * 0.0383811353;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[3]) * 0.0383811353;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[4]) * 0.0395994834;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[5]) * 0.0395994834;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[6]) * 0.0395994834;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[7]) * 0.0395994834;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[8]) * 0.0318190788;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[9]) * 0.0318190788;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[10]) * 0.0318190788;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[11]) * 0.0318190788;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[12]) * 0.0360557399;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[13]) * 0.0360557399;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[14]) * 0.0360557399;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[15]) * 0.0360557399;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[16]) * 0.0232793353;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[17]) * 0.0232793353;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[18]) * 0.0232793353;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[19]) * 0.0232793353;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[20]) * 0.0308401086;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[21]) * 0.0308401086;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[22]) * 0.0308401086;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[23]) * 0.0308401086;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[24]) * 0.0150302685;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[25]) * 0.0150302685;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[26]) * 0.0150302685;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[27]) * 0.0150302685;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[28]) * 0.0247807235;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[29]) * 0.0247807235;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[30]) * 0.0247807235;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[31]) * 0.0247807235;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[32]) * 0.0408565059;\n" +
                "  gl_FragColor = vec4(sum.rgb, 1.0);\n" +
                "}";

        // The two stages here share only two vec2 varyings, so linking depends on no varying array
        // length being the same in both sources.
        ShaderProgram blurShader2 = new ShaderProgram(vertexShader, fragmentShader);

        // If the driver rejects the source, the caller gets an IllegalArgumentException with the
        // compile log instead of a program.
        if (blurShader2.isCompiled() == false)
            throw new IllegalArgumentException("Error compiling shader: "
                    + blurShader2.getLog());
        // A fresh program on every call; repeated calls compile again and each result needs its
        // own dispose.
        return blurShader2;
    }

    /**
     * 高斯模糊
     */
    public static ShaderProgram createBlurShader29() {
        // 29 taps. Full eight-tap rings at one, two and three steps fill indices 0 to 23, each
        // ring ordered diagonals then +x, +y, -y, -x. Only the four axis taps at four steps follow
        // (24 to 27), then the centre at 28. Every entry is a_texCoord0 plus a constant, so
        // interpolating it across the primitive gives the same value a per-fragment computation
        // would. This lets the offsets be computed once per vertex.
        String vertexShader = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_projTrans;\n" +
                "uniform float uBlurBufferSizeX;\n" +
                "uniform float uBlurBufferSizeY;\n" +
                "varying vec2 vBlurTexCoords[29];\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position =  u_projTrans * a_position;\n" +
                "   vBlurTexCoords[0] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[1] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[2] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[3] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[4] = a_texCoord0 + vec2(1.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[5] = a_texCoord0 + vec2( 0.0, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[6] = a_texCoord0 + vec2(0.0, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[7] = a_texCoord0 + vec2( -1.0 * uBlurBufferSizeX,0.0);\n" +
                "   vBlurTexCoords[8] = a_texCoord0 + vec2( 2.0 * uBlurBufferSizeX, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[9] = a_texCoord0 + vec2( 2.0 * uBlurBufferSizeX, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[10] = a_texCoord0 + vec2(-2.0 * uBlurBufferSizeX, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[11] = a_texCoord0 + vec2(-2.0 * uBlurBufferSizeX, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[12] = a_texCoord0 + vec2(2.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[13] = a_texCoord0 + vec2( 0.0, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[14] = a_texCoord0 + vec2(0.0, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[15] = a_texCoord0 + vec2( -2.0 * uBlurBufferSizeX,0.0);\n" +

                "   vBlurTexCoords[16] = a_texCoord0 + vec2( 3.0 * uBlurBufferSizeX, 3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[17] = a_texCoord0 + vec2( 3.0 * uBlurBufferSizeX, -3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[18] = a_texCoord0 + vec2(-3.0 * uBlurBufferSizeX, 3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[19] = a_texCoord0 + vec2(-3.0 * uBlurBufferSizeX, -3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[20] = a_texCoord0 + vec2(3.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[21] = a_texCoord0 + vec2( 0.0, 3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[22] = a_texCoord0 + vec2(0.0, -3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[23] = a_texCoord0 + vec2( -3.0 * uBlurBufferSizeX,0.0);\n" +

                "   vBlurTexCoords[24] = a_texCoord0 + vec2(4.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[25] = a_texCoord0 + vec2( 0.0, 4.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[26] = a_texCoord0 + vec2(0.0, -4.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[27] = a_texCoord0 + vec2( -4.0 * uBlurBufferSizeX,0.0);\n" +

                "   vBlurTexCoords[28] = a_texCoord0;\n" +
                "}\n";
        // Weights pair with the vertex stage's index order: each run of four equal weights belongs
        // to one ring slice, the diagonal slice lighter than the axis slice at the same distance.
        // Total is 4 × 0.2396174125 + 0.0415303502 ≈ 1.0. The varying array must match the vertex
        // declaration in name, type and length, or linking fails and the factory throws. Output
        // alpha is fixed at 1.0.
        String fragmentShader = "#ifdef GL_ES\n" +
                "#define LOWP lowp\n" +
                "precision mediump float;\n" +
                "#else\n" +
                "#define LOWP \n" +
                "#endif\n" +
                "varying vec2 vBlurTexCoords[29];\n" +
                "uniform sampler2D u_texture;\n" +
                "void main()\n" +
                "{\n" +
                "  vec4 sum = vec4(0.0);\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[0]) * 0.0395292844;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[1]) * 0.0395292844;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[2]) * 0.0395292844;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[3]) * 0.0395292844;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[4]) * 0.0405174656;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[5]) * 0.0405174656;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[6]) * 0.0405174656;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[7]) * 0.0405174656;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[8]) * 0.0340862346;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[9]) * 0.0340862346;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[10]) * 0.0340862346;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[11]) * 0.0340862346;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[12]) * 0.0376246363;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[13]) * 0.0376246363;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[14]) * 0.0376246363;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[15]) * 0.0376246363;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[16]) * 0.0266284460;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[17]) * 0.0266284460;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[18]) * 0.0266284460;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[19]) * 0.0266284460;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[20]) * 0.0332549047;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[21]) * 0.0332549047;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[22]) * 0.0332549047;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[23]) * 0.0332549047;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[24]) * 0.0279764409;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[25]) * 0.0279764409;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[26]) * 0.0279764409;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[27]) * 0.0279764409;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[28]) * 0.0415303502;\n" +
                "  gl_FragColor = vec4(sum.rgb, 1.0);\n" +
                "}";

        // Compiles and links the 29-tap pair; the outcome is read back through isCompiled rather
        // than thrown by the constructor.
        ShaderProgram blurShader2 = new ShaderProgram(vertexShader, fragmentShader);

        // A link failure, such as mismatched varying arrays between the two sources, ends up here
        // as an IllegalArgumentException with the log text.
        if (blurShader2.isCompiled() == false)
            throw new IllegalArgumentException("Error compiling shader: "
                    + blurShader2.getLog());
        // Caller owns the program and must dispose it; nothing caches it between calls.
        return blurShader2;
    }

    /**
     * 高斯模糊
     */
    public static ShaderProgram createBlurShaderAll25() {
        // Covers every offset in the 5×5 square around the texel. Corners and axis taps at one and
        // two steps fill indices 0 to 15. The eight offsets of the form (±2,±1) and (±1,±2) fill
        // 16 to 23, and the centre is 24, giving 4 + 4 + 4 + 4 + 8 + 1 = 25. The reach is two
        // steps, so with one-texel steps this is a dense 5×5 kernel. createBlurShader25 instead
        // reaches three steps with gaps.
        String vertexShader = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_projTrans;\n" +
                "uniform float uBlurBufferSizeX;\n" +
                "uniform float uBlurBufferSizeY;\n" +
                "varying vec2 vBlurTexCoords[25];\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position =  u_projTrans * a_position;\n" +
                "   vBlurTexCoords[0] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[1] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[2] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[3] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[4] = a_texCoord0 + vec2(1.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[5] = a_texCoord0 + vec2( 0.0, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[6] = a_texCoord0 + vec2(0.0, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[7] = a_texCoord0 + vec2( -1.0 * uBlurBufferSizeX,0.0);\n" +
                "   vBlurTexCoords[8] = a_texCoord0 + vec2( 2.0 * uBlurBufferSizeX, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[9] = a_texCoord0 + vec2( 2.0 * uBlurBufferSizeX, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[10] = a_texCoord0 + vec2(-2.0 * uBlurBufferSizeX, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[11] = a_texCoord0 + vec2(-2.0 * uBlurBufferSizeX, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[12] = a_texCoord0 + vec2(2.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[13] = a_texCoord0 + vec2( 0.0, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[14] = a_texCoord0 + vec2(0.0, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[15] = a_texCoord0 + vec2( -2.0 * uBlurBufferSizeX,0.0);\n" +
                "   vBlurTexCoords[16] = a_texCoord0 + vec2( 2.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[17] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[18] = a_texCoord0 + vec2( -2.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[19] = a_texCoord0 + vec2( -1.0 * uBlurBufferSizeX, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[20] = a_texCoord0 + vec2( 2.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[21] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[22] = a_texCoord0 + vec2( -2.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[23] = a_texCoord0 + vec2( -1.0 * uBlurBufferSizeX, -2.0 * uBlurBufferSizeY);\n" +

                "   vBlurTexCoords[24] = a_texCoord0;\n" +
                "}\n";
        // Weights fall as distance grows: (1,0) gets 0.0683, (1,1) 0.0547, (2,0) 0.0351, (2,1)
        // 0.0281 and (2,2) 0.0144. The group totals 0.2188008356 + 0.2732491768 + 0.0576752732 +
        // 0.1402908044 + 0.2246721784 + 0.0853117314 ≈ 1.0. The eight (2,1)-type taps share one
        // weight, so indices 16 to 23 must stay in one run.
        String fragmentShader = "#ifdef GL_ES\n" +
                "#define LOWP lowp\n" +
                "precision mediump float;\n" +
                "#else\n" +
                "#define LOWP \n" +
                "#endif\n" +
                "varying vec2 vBlurTexCoords[25];\n" +
                "uniform sampler2D u_texture;\n" +
                "void main()\n" +
                "{\n" +
                "  vec4 sum = vec4(0.0);\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[0]) * 0.0547002089;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[1]) * 0.0547002089;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[2]) * 0.0547002089;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[3]) * 0.0547002089;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[4]) * 0.0683122942;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[5]) * 0.0683122942;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[6]) * 0.0683122942;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[7]) * 0.0683122942;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[8]) * 0.0144188183;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[9]) * 0.0144188183;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[10]) * 0.0144188183;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[11]) * 0.0144188183;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[12]) * 0.0350727011;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[13]) * 0.0350727011;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[14]) * 0.0350727011;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[15]) * 0.0350727011;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[16]) * 0.0280840223;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[17]) * 0.0280840223;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[18]) * 0.0280840223;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[19]) * 0.0280840223;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[20]) * 0.0280840223;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[21]) * 0.0280840223;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[22]) * 0.0280840223;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[23]) * 0.0280840223;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[24]) * 0.0853117314;\n" +
                "  gl_FragColor = vec4(sum.rgb, 1.0);\n" +
                "}";

        // Compiles the dense 5×5 pair; failure is only flagged, not thrown, at this point.
        ShaderProgram blurShader2 = new ShaderProgram(vertexShader, fragmentShader);

        // Throws with the driver's log when compilation or linking failed, so no broken program
        // escapes.
        if (blurShader2.isCompiled() == false)
            throw new IllegalArgumentException("Error compiling shader: "
                    + blurShader2.getLog());
        // Returns a new program for the caller to dispose.
        return blurShader2;
    }

    /**
     * Returns a 25-tap single-pass blur reaching three steps: full eight-tap rings at one, two and
     * three steps plus the centre. Unlike createBlurShaderAll25 it has no (2,1)-type offsets, so
     * it samples a sparse star inside a 7×7 area. The per-axis steps come from uBlurBufferSizeX
     * and uBlurBufferSizeY.
     */
    public static ShaderProgram createBlurShader25() {
        // Ring k fills indices 8(k-1) to 8k-1 in the order (+,+), (+,-), (-,+), (-,-), +x, +y, -y,
        // -x, and the centre goes last at 24. With uBlurBufferSizeX = 1/256, index 20 (ring 3, +x)
        // lands three texels to the right of a_texCoord0.
        String vertexShader = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_projTrans;\n" +
                "uniform float uBlurBufferSizeX;\n" +
                "uniform float uBlurBufferSizeY;\n" +
                "varying vec2 vBlurTexCoords[25];\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position =  u_projTrans * a_position;\n" +
                "   vBlurTexCoords[0] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[1] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[2] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[3] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[4] = a_texCoord0 + vec2(1.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[5] = a_texCoord0 + vec2( 0.0, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[6] = a_texCoord0 + vec2(0.0, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[7] = a_texCoord0 + vec2( -1.0 * uBlurBufferSizeX,0.0);\n" +
                "   vBlurTexCoords[8] = a_texCoord0 + vec2( 2.0 * uBlurBufferSizeX, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[9] = a_texCoord0 + vec2( 2.0 * uBlurBufferSizeX, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[10] = a_texCoord0 + vec2(-2.0 * uBlurBufferSizeX, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[11] = a_texCoord0 + vec2(-2.0 * uBlurBufferSizeX, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[12] = a_texCoord0 + vec2(2.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[13] = a_texCoord0 + vec2( 0.0, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[14] = a_texCoord0 + vec2(0.0, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[15] = a_texCoord0 + vec2( -2.0 * uBlurBufferSizeX,0.0);\n" +
                "   vBlurTexCoords[16] = a_texCoord0 + vec2( 3.0 * uBlurBufferSizeX, 3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[17] = a_texCoord0 + vec2( 3.0 * uBlurBufferSizeX, -3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[18] = a_texCoord0 + vec2(-3.0 * uBlurBufferSizeX, 3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[19] = a_texCoord0 + vec2(-3.0 * uBlurBufferSizeX, -3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[20] = a_texCoord0 + vec2(3.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[21] = a_texCoord0 + vec2( 0.0, 3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[22] = a_texCoord0 + vec2(0.0, -3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[23] = a_texCoord0 + vec2( -3.0 * uBlurBufferSizeX,0.0);\n" +

                "   vBlurTexCoords[24] = a_texCoord0;\n" +
                "}\n";
        // The third-ring diagonals get only 0.0079468388 each, the smallest weight, as they lie
        // farthest out at about 4.24 steps. Ring slices total 4 × 0.231150623, plus the centre
        // 0.0753975075, giving ≈ 1.0. Alpha is forced to opaque.
        String fragmentShader = "#ifdef GL_ES\n" +
                "#define LOWP lowp\n" +
                "precision mediump float;\n" +
                "#else\n" +
                "#define LOWP \n" +
                "#endif\n" +
                "varying vec2 vBlurTexCoords[25];\n" +
                "uniform sampler2D u_texture;\n" +
                "void main()\n" +
                "{\n" +
                "  vec4 sum = vec4(0.0);\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[0]) * 0.0587196378;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[1]) * 0.0587196378;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[2]) * 0.0587196378;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[3]) * 0.0587196378;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[4]) * 0.0665380668;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[5]) * 0.0665380668;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[6]) * 0.0665380668;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[7]) * 0.0665380668;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[8]) * 0.0277371929;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[9]) * 0.0277371929;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[10]) * 0.0277371929;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[11]) * 0.0277371929;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[12]) * 0.0457308999;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[13]) * 0.0457308999;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[14]) * 0.0457308999;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[15]) * 0.0457308999;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[16]) * 0.0079468388;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[17]) * 0.0079468388;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[18]) * 0.0079468388;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[19]) * 0.0079468388;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[20]) * 0.0244779868;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[21]) * 0.0244779868;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[22]) * 0.0244779868;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[23]) * 0.0244779868;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[24]) * 0.0753975075;\n" +
                "  gl_FragColor = vec4(sum.rgb, 1.0);\n" +
                "}";

        // Compiles the 25-tap ring pair; the constructor itself records failure instead of
        // throwing.
        ShaderProgram blurShader2 = new ShaderProgram(vertexShader, fragmentShader);

        // Compile or link errors become an IllegalArgumentException holding the shader log.
        if (blurShader2.isCompiled() == false)
            throw new IllegalArgumentException("Error compiling shader: "
                    + blurShader2.getLog());
        // Caller takes ownership and must dispose the program.
        return blurShader2;
    }

    /**
     * Uses the same 24 ring offsets as createBlurShader25 but with no centre tap. The texel under
     * each fragment is never sampled, so its value reaches its own pixel only through neighbouring
     * pixels' passes.
     */
    public static ShaderProgram createBlurShader24() {
        // Indices 0 to 23 follow the same ring order as createBlurShader25, so the fragment
        // weights line up slice by slice.
        String vertexShader = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_projTrans;\n" +
                "uniform float uBlurBufferSizeX;\n" +
                "uniform float uBlurBufferSizeY;\n" +
                "varying vec2 vBlurTexCoords[24];\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position =  u_projTrans * a_position;\n" +
                "   vBlurTexCoords[0] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[1] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[2] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[3] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[4] = a_texCoord0 + vec2(1.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[5] = a_texCoord0 + vec2( 0.0, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[6] = a_texCoord0 + vec2(0.0, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[7] = a_texCoord0 + vec2( -1.0 * uBlurBufferSizeX,0.0);\n" +
                "   vBlurTexCoords[8] = a_texCoord0 + vec2( 2.0 * uBlurBufferSizeX, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[9] = a_texCoord0 + vec2( 2.0 * uBlurBufferSizeX, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[10] = a_texCoord0 + vec2(-2.0 * uBlurBufferSizeX, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[11] = a_texCoord0 + vec2(-2.0 * uBlurBufferSizeX, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[12] = a_texCoord0 + vec2(2.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[13] = a_texCoord0 + vec2( 0.0, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[14] = a_texCoord0 + vec2(0.0, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[15] = a_texCoord0 + vec2( -2.0 * uBlurBufferSizeX,0.0);\n" +
                "   vBlurTexCoords[16] = a_texCoord0 + vec2( 3.0 * uBlurBufferSizeX, 3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[17] = a_texCoord0 + vec2( 3.0 * uBlurBufferSizeX, -3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[18] = a_texCoord0 + vec2(-3.0 * uBlurBufferSizeX, 3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[19] = a_texCoord0 + vec2(-3.0 * uBlurBufferSizeX, -3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[20] = a_texCoord0 + vec2(3.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[21] = a_texCoord0 + vec2( 0.0, 3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[22] = a_texCoord0 + vec2(0.0, -3.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[23] = a_texCoord0 + vec2( -3.0 * uBlurBufferSizeX,0.0);\n" +
                "}\n";
        // The six ring slices sum to 4 × 0.2499999999 ≈ 1.0 with no centre term, so a flat colour
        // still comes back unchanged. A lone bright texel on a dark field, though, adds nothing to
        // its own pixel and shows up only around it.
        String fragmentShader = "#ifdef GL_ES\n" +
                "#define LOWP lowp\n" +
                "precision mediump float;\n" +
                "#else\n" +
                "#define LOWP \n" +
                "#endif\n" +
                "varying vec2 vBlurTexCoords[24];\n" +
                "uniform sampler2D u_texture;\n" +
                "void main()\n" +
                "{\n" +
                "  vec4 sum = vec4(0.0);\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[0]) * 0.0525494885;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[1]) * 0.0525494885;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[2]) * 0.0525494885;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[3]) * 0.0525494885;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[4]) * 0.0555515222;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[5]) * 0.0555515222;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[6]) * 0.0555515222;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[7]) * 0.0555515222;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[8]) * 0.0376533537;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[9]) * 0.0376533537;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[10]) * 0.0376533537;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[11]) * 0.0376533537;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[12]) * 0.0470233483;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[13]) * 0.0470233483;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[14]) * 0.0470233483;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[15]) * 0.0470233483;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[16]) * 0.0216037406;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[17]) * 0.0216037406;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[18]) * 0.0216037406;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[19]) * 0.0216037406;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[20]) * 0.0356185466;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[21]) * 0.0356185466;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[22]) * 0.0356185466;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[23]) * 0.0356185466;\n" +

                "  gl_FragColor = vec4(sum.rgb, 1.0);\n" +
                "}";

        // Compiles the centre-less 24-tap pair.
        ShaderProgram blurShader2 = new ShaderProgram(vertexShader, fragmentShader);

        // Failure is reported through an IllegalArgumentException with the driver log.
        if (blurShader2.isCompiled() == false)
            throw new IllegalArgumentException("Error compiling shader: "
                    + blurShader2.getLog());
        // A newly built program; disposal is up to the caller.
        return blurShader2;
    }

    /**
     * Two-ring, 17-tap single-pass blur reaching two steps in each axis: full eight-tap rings at
     * one and two steps plus the centre.
     */
    public static ShaderProgram createBlurShader17() {
        // Indices 0 to 7 are ring one and 8 to 15 ring two, each ordered diagonals then +x, +y,
        // -y, -x; index 16 is the centre. With a step of 1/128 per axis, index 8 samples two
        // texels right and two up.
        String vertexShader = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_projTrans;\n" +
                "uniform float uBlurBufferSizeX;\n" +
                "uniform float uBlurBufferSizeY;\n" +
                "varying vec2 vBlurTexCoords[17];\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position =  u_projTrans * a_position;\n" +
                "   vBlurTexCoords[0] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[1] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[2] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[3] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[4] = a_texCoord0 + vec2(1.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[5] = a_texCoord0 + vec2( 0.0, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[6] = a_texCoord0 + vec2(0.0, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[7] = a_texCoord0 + vec2( -1.0 * uBlurBufferSizeX,0.0);\n" +
                "   vBlurTexCoords[8] = a_texCoord0 + vec2( 2.0 * uBlurBufferSizeX, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[9] = a_texCoord0 + vec2( 2.0 * uBlurBufferSizeX, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[10] = a_texCoord0 + vec2(-2.0 * uBlurBufferSizeX, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[11] = a_texCoord0 + vec2(-2.0 * uBlurBufferSizeX, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[12] = a_texCoord0 + vec2(2.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[13] = a_texCoord0 + vec2( 0.0, 2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[14] = a_texCoord0 + vec2(0.0, -2.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[15] = a_texCoord0 + vec2( -2.0 * uBlurBufferSizeX,0.0);\n" +
                "   vBlurTexCoords[16] = a_texCoord0;\n" +
                "}\n";
        // Ring slices total 4 × 0.2283415352, plus the centre 0.0866338584, giving ≈ 1.0. The
        // centre carries the largest single weight and the second-ring diagonals the smallest.
        // Alpha is set to 1.0.
        String fragmentShader = "#ifdef GL_ES\n" +
                "#define LOWP lowp\n" +
                "precision mediump float;\n" +
                "#else\n" +
                "#define LOWP \n" +
                "#endif\n" +
                "varying vec2 vBlurTexCoords[17];\n" +
                "uniform sampler2D u_texture;\n" +
                "void main()\n" +
                "{\n" +
                "  vec4 sum = vec4(0.0);\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[0]) * 0.0674705168;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[1]) * 0.0674705168;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[2]) * 0.0674705168;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[3]) * 0.0674705168;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[4]) * 0.0764541117;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[5]) * 0.0764541117;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[6]) * 0.0764541117;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[7]) * 0.0764541117;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[8]) * 0.0318708154;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[9]) * 0.0318708154;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[10]) * 0.0318708154;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[11]) * 0.0318708154;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[12]) * 0.0525460913;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[13]) * 0.0525460913;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[14]) * 0.0525460913;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[15]) * 0.0525460913;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[16]) * 0.0866338584;\n" +
                "  gl_FragColor = vec4(sum.rgb, 1.0);\n" +
                "}";

        // Compiles the 17-tap pair; check isCompiled below for the outcome.
        ShaderProgram blurShader2 = new ShaderProgram(vertexShader, fragmentShader);

        // Throws with the compile log when the driver rejects either stage or the link.
        if (blurShader2.isCompiled() == false)
            throw new IllegalArgumentException("Error compiling shader: "
                    + blurShader2.getLog());
        // Returns a program the caller must dispose.
        return blurShader2;
    }
    /**
     * 高斯模糊
     */
    public static ShaderProgram createBlurShader9() {
        // 3×3 neighbourhood in its own order, unlike the ring variants. Corners come first as
        // (-,-), (+,-), (-,+), (+,+), then the axis taps -y, -x, +x, +y, and the centre last at
        // index 8. The fragment weights rely on this grouping of four corners then four edges.
        String vertexShader = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_projTrans;\n" +
                "uniform float uBlurBufferSizeX;\n" +
                "uniform float uBlurBufferSizeY;\n" +
                "varying vec2 vBlurTexCoords[9];\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position =  u_projTrans * a_position;\n" +
                "   vBlurTexCoords[0] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[1] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[2] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[3] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[4] = a_texCoord0 + vec2(0.0, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[5] = a_texCoord0 + vec2( -1.0 * uBlurBufferSizeX,0.0);\n" +
                "   vBlurTexCoords[6] = a_texCoord0 + vec2(1.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[7] = a_texCoord0 + vec2( 0.0, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[8] = a_texCoord0;\n" +
                "}\n";
        // Corners weigh 0.0947416, edges 0.118318 and the centre 0.147761. 4 × 0.0947416 + 4 ×
        // 0.118318 + 0.147761 = 0.9999994, so a flat input of 1.0 comes back as 0.9999994, a
        // difference below eight-bit precision. Alpha is fixed at 1.0.
        String fragmentShader = "#ifdef GL_ES\n" +
                "#define LOWP lowp\n" +
                "precision mediump float;\n" +
                "#else\n" +
                "#define LOWP \n" +
                "#endif\n" +
                "varying vec2 vBlurTexCoords[9];\n" +
                "uniform sampler2D u_texture;\n" +
                "void main()\n" +
                "{\n" +
                "  vec4 sum = vec4(0.0);\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[0]) * 0.0947416;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[1]) * 0.0947416;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[2]) * 0.0947416;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[3]) * 0.0947416;\n" +

                "  sum += texture2D(u_texture, vBlurTexCoords[4]) * 0.118318;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[5]) * 0.118318;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[6]) * 0.118318;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[7]) * 0.118318;\n" +

                "  sum += texture2D(u_texture, vBlurTexCoords[8]) * 0.147761;\n" +
                "  gl_FragColor = vec4(sum.rgb, 1.0);;\n" +
                "}";

        // Compiles the 3×3 weighted pair.
        ShaderProgram blurShader2 = new ShaderProgram(vertexShader, fragmentShader);

        // A rejected shader becomes an IllegalArgumentException carrying the driver's log.
        if (blurShader2.isCompiled() == false)
            throw new IllegalArgumentException("Error compiling shader: "
                    + blurShader2.getLog());
        // Caller owns the new program and must dispose it.
        return blurShader2;
    }

    /**
     * 不模糊
     */
    public static ShaderProgram createBlurShader1() {
        // Samples only the unchanged texture coordinate, with no offsets, so it keeps the
        // varying-array form of the blur variants with a single entry.
        String vertexShader = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_projTrans;\n" +
                "uniform float uBlurBufferSizeX;\n" +
                "uniform float uBlurBufferSizeY;\n" +
                "varying vec2 vBlurTexCoords[1];\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position =  u_projTrans * a_position;\n" +
                "   vBlurTexCoords[0] = a_texCoord0;\n" +
                "}\n";
        // The single weight of 1.0 returns the sampled RGB exactly, but alpha is replaced with
        // 1.0. A texture with transparent areas therefore draws them opaque in their stored
        // colour.
        String fragmentShader = "#ifdef GL_ES\n" +
                "#define LOWP lowp\n" +
                "precision mediump float;\n" +
                "#else\n" +
                "#define LOWP \n" +
                "#endif\n" +
                "varying vec2 vBlurTexCoords[1];\n" +
                "uniform sampler2D u_texture;\n" +
                "void main()\n" +
                "{\n" +
                "  vec4 sum = vec4(0.0);\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[0]) * 1.0;\n" +
                "  gl_FragColor = vec4(sum.rgb, 1.0);;\n" +
                "}";

        // Compiles the one-tap copy pair.
        ShaderProgram blurShader2 = new ShaderProgram(vertexShader, fragmentShader);

        // Throws with the shader log if compilation or linking failed.
        if (blurShader2.isCompiled() == false)
            throw new IllegalArgumentException("Error compiling shader: "
                    + blurShader2.getLog());
        // Returns a new program; disposal belongs to the caller.
        return blurShader2;
    }

    /**
     * 均值模糊
     */
    public static ShaderProgram createAverageBlurShader9() {
        // Row-major 3×3 order: indices 0 to 2 are the row one step down in y, 3 to 5 the middle
        // row with the centre at 4, and 6 to 8 the row one step up. Each row runs left to right.
        // Only index 4 gets a distinct weight in the fragment stage, so the centre must stay at
        // that index.
        String vertexShader = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_projTrans;\n" +
                "uniform float uBlurBufferSizeX;\n" +
                "uniform float uBlurBufferSizeY;\n" +
                "varying vec2 vBlurTexCoords[9];\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position =  u_projTrans * a_position;\n" +
                "   vBlurTexCoords[0] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[1] = a_texCoord0 + vec2(0.0, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[2] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, -1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[3] = a_texCoord0 + vec2( -1.0 * uBlurBufferSizeX,0.0);\n" +
                "   vBlurTexCoords[4] = a_texCoord0;\n" +
                "   vBlurTexCoords[5] = a_texCoord0 + vec2(1.0 * uBlurBufferSizeX, 0.0);\n" +
                "   vBlurTexCoords[6] = a_texCoord0 + vec2(-1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[7] = a_texCoord0 + vec2( 0.0, 1.0 * uBlurBufferSizeY);\n" +
                "   vBlurTexCoords[8] = a_texCoord0 + vec2( 1.0 * uBlurBufferSizeX, 1.0 * uBlurBufferSizeY);\n" +
                "}\n";
        // Weights total 8 × 0.11 + 0.12 = 1.00, so all nine texels count almost equally with the
        // centre a little heavier. Eight black neighbours around a white texel give 0.12 there,
        // and a white neighbour contributes 0.11 to each black texel beside it. Alpha is forced to
        // 1.0.
        String fragmentShader = "#ifdef GL_ES\n" +
                "#define LOWP lowp\n" +
                "precision mediump float;\n" +
                "#else\n" +
                "#define LOWP \n" +
                "#endif\n" +
                "varying vec2 vBlurTexCoords[9];\n" +
                "uniform sampler2D u_texture;\n" +
                "void main()\n" +
                "{\n" +
                "  vec4 sum = vec4(0.0);\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[0]) * 0.11;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[1]) * 0.11;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[2]) * 0.11;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[3]) * 0.11;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[4]) * 0.12;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[5]) * 0.11;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[6]) * 0.11;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[7]) * 0.11;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[8]) * 0.11;\n" +
                "  gl_FragColor = vec4(sum.rgb, 1.0);;\n" +
                "}";

        // Compiles the box-average pair.
        ShaderProgram blurShader2 = new ShaderProgram(vertexShader, fragmentShader);

        // Compile or link failure is raised as an IllegalArgumentException with the log.
        if (blurShader2.isCompiled() == false)
            throw new IllegalArgumentException("Error compiling shader: "
                    + blurShader2.getLog());
        // A fresh program each call; the caller disposes it.
        return blurShader2;
    }

    /**
     * 横向
     */
    public static ShaderProgram createXBlurShader() {
        // Five taps along x only, at -2 to +2 multiples of uBlurBufferSize; 1/1024 for a 1024-wide
        // texture puts the outer taps two texels each side. This takes one step uniform instead of
        // the X/Y pair the square variants use. A caller switching between them must set the
        // matching name.
        String vertexShader = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_projTrans;\n" +
                "uniform float uBlurBufferSize;\n" +
                "varying vec2 vBlurTexCoords[5];\n" +
                "void main() {\n" +
                " gl_Position =  u_projTrans * a_position;\n" +
                " vBlurTexCoords[0] = a_texCoord0 + vec2(-2.0 * uBlurBufferSize, 0.0);\n" +
                " vBlurTexCoords[1] = a_texCoord0 + vec2(-1.0 * uBlurBufferSize, 0.0);\n" +
                " vBlurTexCoords[2] = a_texCoord0;\n" +
                " vBlurTexCoords[3] = a_texCoord0 + vec2( 1.0 * uBlurBufferSize, 0.0);\n" +
                " vBlurTexCoords[4] = a_texCoord0 + vec2( 2.0 * uBlurBufferSize, 0.0);\n" +
                "}\n";
        // Symmetric weights sum to 2 × 0.164074 + 2 × 0.216901 + 0.23805 = 1.0. Unlike most
        // factories here, gl_FragColor is the whole weighted sum, alpha included, so transparency
        // is blurred along with colour. Followed by createYBlurShader on this pass's output, each
        // texel of a 5×5 block gets the product of its x and y weights, e.g. the centre 0.23805² ≈
        // 0.0567.
        String fragmentShader = "#ifdef GL_ES\n" +
                "#define LOWP lowp\n" +
                "precision mediump float;\n" +
                "#else\n" +
                "#define LOWP \n" +
                "#endif\n" +
                "uniform sampler2D u_texture;\n" +
                "varying vec2 vBlurTexCoords[5];\n" +
                "void main()\n" +
                "{\n" +
                "  vec4 sum = vec4(0.0);\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[0]) * 0.164074;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[1]) * 0.216901;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[2]) * 0.23805;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[3]) * 0.216901;\n" +
                "  sum += texture2D(u_texture, vBlurTexCoords[4]) * 0.164074;\n" +
                "  gl_FragColor = sum;\n" +
                "}\n";

        // Compiles the horizontal pass.
        ShaderProgram blurShader = new ShaderProgram(vertexShader, fragmentShader);

        // Throws with the driver's log if the horizontal shader fails to compile or link.
        if (blurShader.isCompiled() == false)
            throw new IllegalArgumentException("Error compiling shader: "
                    + blurShader.getLog());
        // The caller owns this program and normally pairs it with the vertical one from
        // createYBlurShader.
        return blurShader;
    }

    /**
     * 纵向
     */
    public static ShaderProgram createYBlurShader() {
        // Same five-tap layout as createXBlurShader, turned to the y axis. gl_Position ends as
        // u_projTrans × a_position, so the quad is placed by the batch projection just as in the
        // horizontal pass. The step uniform again is the single uBlurBufferSize, here meaning
        // spacing in texture v.
        String vertexShader = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform float uBlurBufferSize;\n" +
                "uniform mat4 u_projTrans;\n" +
                "varying vec2 vBlurTexCoords[5];\n" +
                "void main() {\n" +
                "  gl_Position = vec4(a_position.xy, 0.0, 1.0);\n" +
                "   gl_Position =  u_projTrans * a_position;\n" +
                "  vBlurTexCoords[0] = a_texCoord0 + vec2(0.0, -2.0 * uBlurBufferSize);\n" +
                "  vBlurTexCoords[1] = a_texCoord0 + vec2(0.0, -1.0 * uBlurBufferSize);\n" +
                "  vBlurTexCoords[2] = a_texCoord0;\n" +
                "  vBlurTexCoords[3] = a_texCoord0 + vec2(0.0,  1.0 * uBlurBufferSize);\n" +
                "  vBlurTexCoords[4] = a_texCoord0 + vec2(0.0,  2.0 * uBlurBufferSize);\n" +
                "}\n";
        // Same weights as the horizontal pass, so the two passes together give a blur that treats
        // both axes alike. Total weight is 1.0, and alpha is blurred together with RGB.
        String fragmentShader = "#ifdef GL_ES\n" +
                "#define LOWP lowp\n" +
                "precision mediump float;\n" +
                "#else\n" +
                "#define LOWP \n" +
                "#endif\n" +
                "uniform sampler2D u_texture;\n" +
                "varying vec2 vBlurTexCoords[5];\n" +
                "void main()\n" +
                "{\n" +
                "   vec4 sum = vec4(0.0);\n" +
                "   sum += texture2D(u_texture, vBlurTexCoords[0]) * 0.164074;\n" +
                "   sum += texture2D(u_texture, vBlurTexCoords[1]) * 0.216901;\n" +
                "   sum += texture2D(u_texture, vBlurTexCoords[2]) * 0.23805;\n" +
                "   sum += texture2D(u_texture, vBlurTexCoords[3]) * 0.216901;\n" +
                "   sum += texture2D(u_texture, vBlurTexCoords[4]) * 0.164074;\n" +
                "   gl_FragColor = sum;\n" +
                "}\n";

        // Compiles the vertical pass.
        ShaderProgram blurShader = new ShaderProgram(vertexShader, fragmentShader);

        // A rejected vertical shader surfaces here as an IllegalArgumentException with the compile
        // log.
        if (blurShader.isCompiled() == false)
            throw new IllegalArgumentException("Error compiling shader: "
                    + blurShader.getLog());
        // Returns a new program for the caller to dispose, usually alongside the horizontal one.
        return blurShader;
    }
}
