/*
 * Builds a reusable row from layout_item_group, holding a title, a content text and a right arrow,
 * and adds it as the only child of this FrameLayout. The constructors used for XML also read the
 * title from the itemGroup styleable. Callers then set text and attach separate click listeners to
 * the whole row and to the arrow.
 */
package tshop.com.home.pop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import tshop.com.R;

/**
 * 通用条目控件：标题、内容和右侧箭头
 */
public class ItemGroup extends FrameLayout {

	//根窗口
	private View rootView;

	private TextView tv_item_title;

	private TextView tv_item_content;

	private ImageView iv_item_arrow;

	public ItemGroup(Context context){
		super(context);	
		initView();
	}
	
	public ItemGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initAttrs(context,attrs);
	}

	public ItemGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
		initAttrs(context,attrs);
	}
	
	private void initView() {
		// Inflating with a null parent drops the layout root's layout_* attributes, so addView
		// gives it FrameLayout's default match-parent size.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_group,null);

		tv_item_title = (TextView)rootView.findViewById(R.id.tv_item_title);
		tv_item_content = (TextView)rootView.findViewById(R.id.tv_item_content);
		iv_item_arrow = (ImageView)rootView.findViewById(R.id.iv_item_arrow);

		addView(this.rootView);
	}
	
	private void initAttrs(Context context, AttributeSet attrs) {
		// 1.获取自定义属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.itemGroup);
		// Reads the first attribute declared in the itemGroup styleable; if the XML leaves it
		// unset, this is null and the title shows empty.
		String title = typedArray.getString(0);
		// 2.把属性值设置给这个控件
		tv_item_title.setText(title);
	}
	
	public void setRightArrowClick(OnClickListener listener) {
		// The arrow's listener is separate from the row click set by setItemClick.
		iv_item_arrow.setOnClickListener(listener);
	}
	
	public void setItemClick(OnClickListener listener) {
		// The listener sits on the inflated inner view rather than on the ItemGroup itself;
		// passing null removes it.
		rootView.setOnClickListener(listener);
	}
	
	public void setTitle(String titleString) {
		tv_item_title.setText(titleString);
	}
	
	public void setContent(String content) {
		tv_item_content.setText(content);
	}
	
	public String getContent() {
		// Returns the text currently shown, including text set by setContent.
		return tv_item_content.getText().toString();
	}
	
	public void setContentVisibility(int visibility) { 
		tv_item_content.setVisibility(visibility);
	}
}
