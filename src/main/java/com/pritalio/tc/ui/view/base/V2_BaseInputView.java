/*
 * Like BaseInputView, builds a column of single-line fields from abstract counts, hints, IME
 * options and password flags, and reads or writes their text by index. Every pixel size here is
 * derived from resizeRatio, which treats 1080 px as the reference short side: the screen width in
 * portrait, the height in landscape. resizeRatio must be set before init runs, so both
 * constructors compute it first.
 */
package com.pritalio.tc.ui.view.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

import java.util.ArrayList;

public abstract class V2_BaseInputView extends BaseLinearLayout {
    public static final int INPUT_NUM_2=2;
    public static final int INPUT_NUM_3=3;
    public static final int INPUT_NUM_4=4;
    
    private ArrayList<EditText> viewOfArray;
    /**
     * Screen short side divided by 1080. For example, a 540 px wide portrait screen gives 0.5.
     */
    private double resizeRatio;

    @SuppressLint("InlinedApi")
	public V2_BaseInputView(Context context) {
        super(context);
        // mContext is cast to Activity, so this constructor needs an Activity context. It also
        // replaces the screen fields set by the super constructor before resizeRatio is computed
        // from them.
        mScreen = EfunScreenUtil.getInStance((Activity) mContext); 
        isPortrait = mScreen.isPortrait((Activity) mContext);
        mWidth = mScreen.getPxWidth();
        mHeight = mScreen.getPxHeight();
        // 以1080为基准按短边缩放
        if (isPortrait) {
        	resizeRatio = mWidth / 1080.0;
		}else {
			resizeRatio = mHeight / 1080.0; 
		}
        init();
    }

	public V2_BaseInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the screen values left by the super constructor instead of querying them again.
        resizeRatio = (isPortrait ? mWidth : mHeight) / 1080.0;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // inputNums() is read during construction, before subclass fields are set.
        if(inputNums()==0)return;
        createInputs();
    }
    
    private void createInputs(){
        viewOfArray=new ArrayList<EditText>(INPUT_NUM_4);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams
                (inputSize()[0], inputSize()[1]);
        inputParams.gravity = Gravity.CENTER_HORIZONTAL;  //水平居中
        // Top gap of 30 reference pixels, which is 15 px at ratio 0.5.
        inputParams.setMargins(0, (int)(resizeRatio*30), 0, 0);
        // setInputHints, setInputImeOptions and passwordTypes need at least inputNums() entries
        // each.
        for(int i=0; i<inputNums(); i++){
            EditText input = new EditText(mContext);
            input.setBackgroundResource(BitmapUtil.createDrawable(mContext, inputBackground()));
            input.setHint(EfunResourceUtil.findStringIdByName(mContext, setInputHints()[i]));
            
            input.setSingleLine(true);  //限制单行输入
            input.setImeOptions(setInputImeOptions()[i]);
            input.setTextColor(Color.parseColor("#212121"));
            // Size in pixels, not sp: 36 reference pixels, which is 18 px at ratio 0.5.
            input.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (36.0 * resizeRatio));     //设置输入框文字颜色和大小
            input.setHintTextColor(Color.parseColor("#AAAAAA"));
            input.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Left padding scales the same way: 25 px at ratio 0.5.
            input.setPadding((int)(50.0 * resizeRatio), 0, 0, 0);
            input.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(60) }); // 限制输入文本的长度
            // 密码框输入的文本使用点代替
            if (passwordTypes()[i]) {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
           
            this.addView(input, inputParams);
            viewOfArray.add(input);
        }
    }

    /**
     * 获取输入框内的值
     * @return  输入框内的值
     */
    public String[] getContentValues(){
        // Array length follows inputNums(), and values come in field order.
        String[] params=new String[inputNums()];
        for(int i=0; i<viewOfArray.size(); i++){
            params[i]=viewOfArray.get(i).getText().toString();
        }
        return params;
    }

    /**
     * 为对应的输入框赋值
     * @param params    赋予输入框的值
     */
    public void setContentValues(String[] params){
        // Writes params[i] into the i-th field. The array must not be longer than the field count,
        // and missing values leave fields unchanged.
        for(int i=0; i<params.length;i++){
            viewOfArray.get(i).setText(params[i]);
        }
    }

    //输入控件数量
    public abstract int inputNums();

    //输入框背景
    public String inputBackground(){
        return "bg_edittext";
    }

    //输入框大小
    public int[] inputSize(){
        // 690 by 75 reference pixels. At ratio 0.5 that is 345 by 37 after truncation.
        int height = (int) (75.0 * resizeRatio);
        int width = (int) (690 * resizeRatio);
        return new int[]{width, height};
    }

    //是否为密码框  true-密码框,设置输入框的属性为密码框, 内容以圆点显示.
    public abstract boolean[] passwordTypes();

    //控件输入框提示名称
    public abstract String[] setInputHints();

    //输入框的提示类型
    public abstract int[] setInputImeOptions();

}
