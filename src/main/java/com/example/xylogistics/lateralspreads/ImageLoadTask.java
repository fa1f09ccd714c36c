/*
 * Loads a remote image into an ImageView through an AsyncTask wrapped around Picasso. The
 * constructor stores the URL, takes the text after its last slash as a file name and fixes a
 * placeholder drawable. onPreExecute shows the placeholder, measures the view and cancels when the
 * name is empty. doInBackground only checks that the view and its context are still alive and
 * passes the URL on. onPostExecute then gives the URL to Picasso with a rounded transform and an
 * error drawable chosen by defaultImageType.
 */
package com.example.xylogistics.lateralspreads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

/***
 *
 *  自定义ImgeloadTask 加载图片
 */
public class ImageLoadTask extends AsyncTask<Void, Void, String> {

/**
 * Weak references stop a queued task from keeping the ImageView and its Context alive.
 */
private WeakReference<ImageView> mImageViewWRF;
        private WeakReference<Context> mContextWRF;
        private Drawable mDefaultDrawable;
        private String mImageUrl;
        private String mImageName;
        private int mImageViewHeight, mImageViewWidth;
        /**
         * Unlike mContextWRF, this is a strong reference, and Picasso uses it in onPostExecute.
         */
        private Context context;
        private int defaultImageType = 0;


        public ImageLoadTask(ImageView imageView, String imageUrl) {
        // This short form means no explicit context, no default drawable and type 0. With those
        // values, both the placeholder and Picasso's error image are R.drawable.mdzwt.
        this(null, imageView, imageUrl, null, 0);
        }

        public ImageLoadTask(Context context, ImageView imageView, String imageUrl, Drawable defaultDrawable, int defaultImageType) {
            // 未传入 Context 时使用 ImageView 的 Context
            this.context = context != null ? context : imageView.getContext();
        mImageUrl = imageUrl;
        // Example: "a/b/c.jpg" gives index 3 and the name "c.jpg". A URL with no slash gives index
        // -1, so the name is the whole URL. A URL ending in "/" gives an empty name, which cancels
        // the task in onPreExecute. A null imageUrl throws here.
        int index = imageUrl.lastIndexOf("/");
        mImageName = imageUrl.substring(index + 1);
        mImageViewWRF = new WeakReference<ImageView>(imageView);
        mContextWRF = new WeakReference<Context>(imageView.getContext());
        this.defaultImageType =  defaultImageType;
        mDefaultDrawable = defaultDrawable;
        if (mDefaultDrawable == null)
            mDefaultDrawable = imageView.getContext().getResources().getDrawable(R.drawable.mdzwt);  //门店占位图
        }

        @Override
        protected void onPreExecute() {
        super.onPreExecute();
        ImageView iv = mImageViewWRF.get();
        if (iv != null) {
        iv.setImageDrawable(mDefaultDrawable);
        if (!TextUtils.isEmpty(mImageName)) {
        mImageViewHeight = iv.getHeight();
        mImageViewWidth = iv.getWidth();
        // A view that has not been laid out yet reports 0. measure(0, 0) passes UNSPECIFIED specs,
        // so the measured size is the size the view asks for.
        if (mImageViewHeight == 0 || mImageViewWidth == 0) {
        iv.measure(0, 0);
        mImageViewWidth = iv.getMeasuredWidth();
        mImageViewHeight = iv.getMeasuredHeight();
        }
        } else {
        // Once cancelled, doInBackground sees isCancelled() and returns null, and AsyncTask skips
        // onPostExecute. The placeholder therefore stays.
        cancel(false);
        }
            // The tag is set to the file name even when the task was just cancelled.
            iv.setTag(mImageName);
        }
        }

        @Override
        protected String doInBackground(Void... voids) {
        ImageView iv = mImageViewWRF.get();
        Context c = mContextWRF.get();
        if (iv != null && c != null && !isCancelled()) {
        return mImageUrl;
        }
        return null;
        }

        @Override
        protected void onPostExecute(String s) {
        super.onPostExecute(s);
        ImageView  iv = mImageViewWRF.get();
        if (s != null) {
            // Type 0 uses the store placeholder, 1 the product placeholder and 2 the salesperson
            // head icon as the error image. Any other value loads nothing, which leaves the
            // placeholder from onPreExecute.
            if(defaultImageType ==0){  //因为ImageLoadTask 只能设置一种图片  所以 设置标记 来 进行判断

                Picasso.with(context)
                        .load(s)
                        .error(R.drawable.mdzwt)   //门店占位图
                        .transform(new PicassoRoundTransform())
                        .into(iv);

            }else if(defaultImageType ==1){

                Picasso.with(context)
                        .load(s)
                        .error(R.drawable.spzwt)  //商品占位图
                        .transform(new PicassoRoundTransform())
                        .into(iv);
            }else if(defaultImageType == 2 ){
                Picasso.with(context)
                        .load(s)
                        .error(R.drawable.icon_head_ywy)
                        .transform(new PicassoRoundTransform())
                        .into(iv);
            }

        }
        }
}
