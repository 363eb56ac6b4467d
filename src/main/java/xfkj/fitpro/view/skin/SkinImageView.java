/*
 * An image view whose visibility follows a boolean attribute that a loaded skin can override. The
 * constructor reads the attribute as both a flag and a resource id, then applyShowSkin sets
 * visibility. applySkin repeats this each time the skin library reapplies the skin.
 */
package xfkj.fitpro.view.skin;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatImageView;

import xfkj.fitpro.R;

public class SkinImageView extends SkinCompatImageView
{

    /**
     * 是否显示
     */
    private boolean isShow;
    private int     isShowResId;

    public SkinImageView (Context context)
    {
        this(context, null);
    }

    public SkinImageView (Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SkinImageView (Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Index 0 of the styleable is read twice. It supplies a literal boolean for isShow, which
        // is false when the attribute is absent and so hides the view. It also supplies a resource
        // id that a skin can remap.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinImageView, defStyleAttr, 0);
        isShow = ta.getBoolean(0, false);
        isShowResId = ta.getResourceId(0, 0);
        ta.recycle();
        applyShowSkin();
    }

    @Override
    public void applySkin ()
    {
        super.applySkin();
        applyShowSkin();
    }

    private void applyShowSkin ()
    {
        try
        {
            // When the id resolves to 0, no skinnable resource backs the attribute, so the literal
            // isShow value decides visibility.
            isShowResId = SkinCompatHelper.checkResourceId(isShowResId);
            if (isShowResId == 0)
            {
                if (isShow)
                    setVisibility(View.VISIBLE);
                else
                    setVisibility(View.GONE);
                return;
            }
            Resources resources = SkinCompatResources.getInstance().getSkinResources();
            int       targetId  = SkinCompatResources.getInstance().getTargetResId(getContext(), isShowResId);
            // Falls back to isShow when no skin resources are loaded or when the skin has no
            // matching entry.
            if (targetId == 0 || resources == null)
            {
                if (isShow)
                    setVisibility(View.VISIBLE);
                else
                    setVisibility(View.GONE);
                return;
            }
            else
            {
                if (resources.getBoolean(targetId))
                    setVisibility(View.VISIBLE);
                else
                    setVisibility(View.GONE);
            }
        }
        catch (Resources.NotFoundException e)
        {
            // A missing resource leaves the visibility as it was before this call.
            e.printStackTrace();
        }
    }

}
