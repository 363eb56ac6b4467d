package xfkj.fitpro.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * 加载本地路径或网络地址的图片
 */
public class GlideUitls {

    public static void loadLocal(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    public static void loadLocal(Context context, String path, int placeholder, ImageView imageView) {
        Glide.with(context).load(path)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * @param isCircle 圆形表盘时按圆形裁剪
     */
    public static void loadLocal(Context context, String path, ImageView imageView, boolean isCircle) {
        RequestBuilder<?> builder = Glide.with(context).load(path);
        if (isCircle) {
            builder = builder.apply(RequestOptions.circleCropTransform());
        }
        builder.into(imageView);
    }
}
