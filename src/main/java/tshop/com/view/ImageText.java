/*
 * Compound view that shows either an icon or a text label, inflated from weight_imagetext.
 * initView picks the mode from XML attributes, and setTextVisible or setImageVisible switch it
 * later. setText, setTextColor and setImageResource update their child whether it is currently
 * shown or hidden.
 */
package tshop.com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tshop.com.R;

public class ImageText extends RelativeLayout {

    private TextView witText;
    private ImageView witImage;

    public ImageView getWitImage() {
        return witImage;
    }

    public ImageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ImageText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * If wit_image is present in XML, only the image is shown. Otherwise the text shows wit_text
     * in wit_textColor, falling back to R.string.close and R.color.black when those attributes are
     * absent.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.weight_imagetext, this);
        witText = (TextView) findViewById(R.id.wit_text);
        witImage = (ImageView) findViewById(R.id.wit_logo);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageText);
        int resourceId = typedArray.getResourceId(R.styleable.ImageText_wit_text, R.string.close);
        int colorId = typedArray.getResourceId(R.styleable.ImageText_wit_textColor, R.color.black);
        int imageId = typedArray.getResourceId(R.styleable.ImageText_wit_image, R.drawable.webview_back_black);
        if (typedArray.hasValue(R.styleable.ImageText_wit_image)) {
            witImage.setVisibility(VISIBLE);
            witText.setVisibility(GONE);
            witImage.setImageResource(imageId);
        } else {
            witImage.setVisibility(GONE);
            witText.setVisibility(VISIBLE);
            witText.setText(context.getText(resourceId));
            witText.setTextColor(context.getResources().getColor(colorId));
        }
    }

    public void setText(String text) {
        witText.setText(text);
    }

    /**
     * Expects a color string such as "#FF0000". Color.parseColor throws IllegalArgumentException
     * on a format it does not recognise.
     */
    public void setTextColor(String color) {
        witText.setTextColor(Color.parseColor(color));
    }

    public void setImageResource(int resId) {
        witImage.setImageResource(resId);
    }

    /**
     * Hides the image and shows the text, so only one child takes space.
     */
    public void setTextVisible() {
        witImage.setVisibility(View.GONE);
        witText.setVisibility(View.VISIBLE);
    }

    public void setImageVisible() {
        witImage.setVisibility(View.VISIBLE);
        witText.setVisibility(View.GONE);
    }
}
