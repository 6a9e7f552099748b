// Stand-in for Mojang's PoseStack: a stack of 2D translations and scales that the stand-in GuiGraphics applies
// to the items it records.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /** Each pose is {translateX, translateY, scale}. */
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[]{0.0F, 0.0F, 1.0F});
    }

    public void m_85836_() {
        poses.push(poses.peek().clone());
    }

    public void m_85849_() {
        poses.pop();
    }

    public void m_252880_(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] += x * pose[2];
        pose[1] += y * pose[2];
    }

    public void m_85841_(float x, float y, float z) {
        // Uses x alone; Mojang's scales each axis separately.
        poses.peek()[2] *= x;
    }

    /** The current pose applied to a point or a length: {x, y, scale}. */
    public float[] pose() {
        return poses.peek().clone();
    }
}
