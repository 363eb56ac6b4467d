package xfkj.fitpro.fragment.sport.preview;

/**
 * 运动预览页：提供该运动模式的总里程
 */
public interface PreviewDataContrl {
    float getTotalKm();
}
