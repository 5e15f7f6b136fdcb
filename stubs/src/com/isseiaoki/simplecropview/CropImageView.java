/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview): shows the image it loads from a Uri
 * with a square crop frame over it (dimmed around), which the user drags; gives the framed part.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Uri sourceUri;
    private Bitmap bitmap;
    /** The frame, in image pixels. */
    private RectF frame;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(this, uri);
    }

    /**
     * Decodes on the calling thread, unlike the library, which loads in the background, so the
     * callback here runs before execute returns.
     */
    void load(Uri uri, float frameScale, RectF frameRect, LoadCallback callback) {
        sourceUri = uri;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            callback.onError(new IllegalArgumentException("Can't decode " + uri));
            return;
        }
        float side = Math.min(bitmap.getWidth(), bitmap.getHeight()) * frameScale;
        frame = frameRect != null ? new RectF(frameRect)
                : new RectF((bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
                (bitmap.getWidth() + side) / 2, (bitmap.getHeight() + side) / 2);
        frame.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        setImageBitmap(bitmap);
        callback.onSuccess();
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    /** The frame in image pixels, or null before an image is loaded. */
    public RectF getActualCropRect() {
        return frame == null ? null : new RectF(frame);
    }

    /** The framed part of the image, or null before an image is loaded. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || frame.width() < 1 || frame.height() < 1) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, Math.round(frame.left), Math.round(frame.top),
                Math.round(frame.width()), Math.round(frame.height()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame == null) {
            return;
        }
        RectF shown = new RectF();
        getImageMatrix().mapRect(shown, frame);
        shown.offset(getPaddingLeft(), getPaddingTop());
        canvas.save();
        canvas.clipRect(shown, Region.Op.DIFFERENCE);
        canvas.drawColor(0x99000000);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(shown, paint);
    }

    /** A drag moves the frame, within the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frame == null) {
            return false;
        }
        // Only a move shifts the frame; the library also resizes it by its corners, which this
        // stub doesn't.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float[] delta = {event.getX() - lastX, event.getY() - lastY};
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            inverse.mapVectors(delta);
            float dx = Math.max(-frame.left, Math.min(delta[0], bitmap.getWidth() - frame.right));
            float dy = Math.max(-frame.top, Math.min(delta[1], bitmap.getHeight() - frame.bottom));
            frame.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
