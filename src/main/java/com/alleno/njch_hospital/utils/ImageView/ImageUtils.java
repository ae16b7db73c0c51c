/*
 * Wraps Glide requests that load any source accepted by load() into an ImageView, with optional
 * circle, bordered-circle or rounded-corner transforms and placeholder and error drawables. The
 * instance methods are reached through a lazily created singleton and take their defaults from its
 * fields. The static setRoundView family uses fixed defaults instead: a 4 dp radius and resource
 * 0. The overloads that take a second source first load the primary source into a throwaway
 * SimpleTarget, then, depending on success or failure, start a second request into the view for
 * either the primary source or the fallback.
 */
package com.alleno.njch_hospital.utils.ImageView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alleno.njch_hospital.R;

/**
 * ImageUtils
 */
public class ImageUtils {
    /**
     * Error resource used by the three-argument setView; it is passed to Glide unchanged.
     */
    private int error = 0;
    /**
     * Error drawable used by the three-argument setCircleView and by the success and failure
     * branches of the fallback overload.
     */
    private int errorCircle = R.drawable.rc_image_default;
    private int defaultImage = 0;
    private int defaultCircleImage = 0;
    /**
     * Defaults used by the shorter setCircleBorderView overloads. borderColor holds a color
     * resource id rather than a color value.
     */
    private int borderWidth=3;
    private int borderColor= R.color.colorPrimary;
    /**
     * Created on the first getInstance call and then shared, so every instance method sees the
     * same default fields.
     */
    private static ImageUtils instance;

    private ImageUtils() {
    }

    public static ImageUtils getInstance(){
        if (instance==null) {
            instance=new ImageUtils();
        }
        return instance;
    }

    public void setView(Context mContext, ImageView photoView, Object imageUrl){
        // Uses the field error as the failure drawable.
        setView(mContext,photoView,imageUrl,error);
    }

    public void setView(Context mContext, ImageView photoView, Object imageUrl, int error){
        // Activity已销毁时不再加载
        if (mContext instanceof Activity &&
                Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                ((Activity)mContext).isDestroyed())
        {
            // isDestroyed only exists from API 17, so older devices skip the check and always
            // load. Returning here avoids Glide.with, which throws for a destroyed Activity.
            return;
        }
        // The placeholder comes from the field defaultImage, while the error drawable is the
        // parameter, which shadows the field of the same name.
        Glide.with(mContext)
                .load(imageUrl)
                .apply(new RequestOptions()
                        .placeholder(defaultImage)
                        .error(error))
                .into(photoView);
    }

    public void setCircleView(Context mContext, ImageView photoView, Object imageUrl){
        setCircleView(mContext,photoView,imageUrl,errorCircle);
    }

    public void setCircleView(Context mContext, ImageView photoView, Object imageUrl, int error){
        // Unlike setView, there is no destroyed-Activity check and no placeholder.
        Glide.with(mContext)
                .load(imageUrl)
                .apply(new RequestOptions()
                .transform(new GlideCircleTransform())
                .error(error))
                .into(photoView);
    }

    /**
     * 圆形图片，加载失败用另一张图片
     *
     * @param context        上下文
     * @param imageView      图片view
     * @param path           加载的图片
     * @param errorImagePath 加载失败的图片
     */
    public void setCircleView(Context context, ImageView imageView, Object path, Object errorImagePath) {
        // The first load only reports the outcome, and its drawable is discarded. On success the
        // path is requested again through the three-argument overload, so it is fetched twice. On
        // failure errorImagePath is loaded the same way, with errorCircle as its own error
        // drawable.
        Glide.with(context).load(path)
                .apply(new RequestOptions().transform(new GlideCircleTransform()))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        setCircleView(context, imageView, path);
                    }
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        setCircleView(context, imageView, errorImagePath);
                    }
                });
    }

    /**
     * 圆形图片，有边框
     *
     * @param context         上下文
     * @param imageView       图片view
     * @param path            加载的图片
     * @param borderWidth     边框宽度
     * @param borderColor     边框颜色
     * @param defaultImageRes 占位图片资源
     */
    public void setCircleBorderView(Context context, ImageView imageView, Object path, int borderWidth, int borderColor, int defaultImageRes) {
        // The error drawable is the field defaultCircleImage, and the placeholder is the caller's
        // resource.
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().error(defaultCircleImage)
                        .placeholder(defaultImageRes)
                        .transform(new GlideCircleTransform(borderWidth, borderColor)))
                .into(imageView);
    }

    /**
     * 圆形图片，有边框，加载默认图片
     *
     * @param context     上下文
     * @param imageView   图片view
     * @param path        加载的图片
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色
     */
    public void setCircleBorderView(Context context, ImageView imageView, Object path, int borderWidth, int borderColor) {
        // Falls back to defaultImage as the placeholder.
        setCircleBorderView(context, imageView, path, borderWidth, borderColor, defaultImage);
    }

    /**
     * 圆形图片，有边框，默认边框宽度
     *
     * @param context     上下文
     * @param imageView   图片view
     * @param path        加载的图片
     * @param borderColor 边框颜色
     */
    public void setCircleBorderView(Context context, ImageView imageView, Object path, int borderColor) {
        // Uses the field borderWidth of 3 and the caller's color.
        setCircleBorderView(context, imageView, path, borderWidth, borderColor, defaultImage);
    }

    /**
     * 圆形图片，有边框，默认边框宽度和颜色，加载默认图片
     *
     * @param context    上下文
     * @param imageView  图片view
     * @param path       加载的图片
     */
    public void setCircleBorderView(Context context, ImageView imageView, Object path) {
        // Uses both the border width and the border color from the fields.
        setCircleBorderView(context, imageView, path, borderWidth, borderColor, defaultImage);
    }

    /**
     * 圆角图片
     *
     * @param context      上下文
     * @param imageView    图片view
     * @param path         加载的图片
     * @param corners      圆角半径
     * @param errorImageId 加载失败的默认图片资源
     */
    public static void setRoundView(Context context, ImageView imageView, Object path, int corners, int errorImageId) {
        // corners is in dp; GlideRoundTransform scales it to pixels.
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions()
                        .error(errorImageId)
                        .placeholder(0)
                        .transform(new GlideRoundTransform(corners)))
                .into(imageView);
    }

    /**
     * 圆角图片
     *
     * @param context         上下文
     * @param imageView       图片view
     * @param path            加载的图片
     */
    public static void setRoundView(Context context, ImageView imageView, Object path) {
        // Defaults to a 4 dp radius and error resource 0.
        setRoundView(context, imageView, path, 4, 0);
    }

    /**
     * 圆角图片，加载失败用另一张图片
     *
     * @param context    上下文
     * @param imageView  图片view
     * @param path       加载的图片
     * @param errorImagePath 加载失败的图片
     */
    public static void setRoundView(Context context, ImageView imageView, Object path, Object errorImagePath) {
        // Same two-step scheme as the circle fallback, but the probe request has no transform.
        // Because errorImagePath is an Object, the failure branch resolves to the three-argument
        // overload and gets a 4 dp radius too.
        Glide.with(context).load(path).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                setRoundView(context, imageView, path);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                setRoundView(context, imageView, errorImagePath);
            }
        });
    }

    /**
     * 圆角图片
     *
     * @param context    上下文
     * @param imageView  图片view
     * @param path       加载的图片
     * @param corners 圆角半径
     */
    public static void setRoundView(Context context, ImageView imageView, Object path, int corners) {
        // Error resource defaults to 0.
        setRoundView(context, imageView, path, corners, 0);
    }

    /**
     * 圆角图片（磁盘缓存转换后的图片）
     *
     * @param context 上下文
     * @param imageView 图片view
     * @param path    加载的图片
     */
    public static void setRoundViewWithCache(Context context, ImageView imageView, Object path) {
        // RESOURCE stores the transformed bitmap on disk. The key includes the transform's
        // updateDiskCacheKey output, so a different radius gives a separate entry.
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(0)
                        .placeholder(0)
                        .transform(new GlideRoundTransform(4)))
                .into(imageView);
    }

}
