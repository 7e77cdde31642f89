/*
 * Order-tab button showing an icon and a label, each with a normal and a selected look. The XML
 * constructor inflates item_order_button and reads the icon ids, the text and the initial state
 * once. selected() and normal() then load the matching icon through Glide and set the label color.
 */
package tshop.com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import tshop.com.R;

public class OrderButton extends LinearLayout {
    private LayoutInflater mLayoutInflater;
    private ImageView iv_order_btn;
    private TextView tv_order_btn;


    private int orderButton_normal_src;
    private int orderButton_selected_src;
    private String orderButton_text;
    private boolean orderButton_selected;

    /**
     * Inflates nothing and reads no attributes, so selected() and normal() depend on the XML
     * constructor having run.
     */
    public OrderButton(Context context) {
        super(context);
    }

    public OrderButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mLayoutInflater = LayoutInflater.from(getContext());
        mLayoutInflater.inflate(R.layout.item_order_button, this);
        initView(context.obtainStyledAttributes(attrs,R.styleable.OrderButton));
    }

    private void initView(TypedArray typedArray) {
        iv_order_btn = findViewById(R.id.iv_order_btn);
        tv_order_btn = findViewById(R.id.tv_order_btn);
        // Both icon attributes fall back to the same mipmap when they are absent.
        orderButton_normal_src=typedArray.getResourceId(R.styleable.OrderButton_orderButton_normal_src,R.mipmap.icon_selected_dingdan);
        orderButton_selected_src=typedArray.getResourceId(R.styleable.OrderButton_orderButton_selected_src,R.mipmap.icon_selected_dingdan);
        // getString returns null when orderButton_text is missing, which leaves the label empty.
        orderButton_text=typedArray.getString(R.styleable.OrderButton_orderButton_text);
        orderButton_selected=typedArray.getBoolean(R.styleable.OrderButton_orderButton_selected,false);

        if (orderButton_selected){
            selected();
        }else {
            normal();
        }
    }

    /**
     * Can be called repeatedly to switch states; each call loads the icon through Glide again.
     */
    public void selected(){
        Glide.with(this).load(orderButton_selected_src).into(iv_order_btn);
        tv_order_btn.setText(orderButton_text);
        tv_order_btn.setTextColor(getResources().getColor(R.color.order_selected_color));
    }

    public void  normal(){
        Glide.with(this).load(orderButton_normal_src).into(iv_order_btn);
        tv_order_btn.setText(orderButton_text);
        tv_order_btn.setTextColor(getResources().getColor(R.color.order_normal_color));
    }
}
