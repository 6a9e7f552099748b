// Stand-in for Minecraft's Vec3: a vector with its y and its horizontal length squared.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0.0D, 0.0D, 0.0D);

    private final double x;
    public final double f_82480_;
    private final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.f_82480_ = y;
        this.z = z;
    }

    public double m_165925_() {
        return x * x + z * z;
    }
}
