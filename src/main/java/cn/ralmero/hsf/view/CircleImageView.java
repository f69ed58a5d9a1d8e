package cn.ralmero.hsf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Draws its drawable through a BitmapShader shaped as a circle, round rectangle or oval, chosen by
 * type. TYPE_CIRCLE also forces the view to be square.
 */
public class CircleImageView extends AppCompatImageView {

	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND_RECT = 1;
	public static final int TYPE_OVAL = 2;
	private Paint paint ;
	public static final int DEFAULT_ROUND_RADIUS = 10;
	/**
	 * shader 对象，可以使用其 simple方法 setLocalMatrix(Matrix localM)
	 */
	private BitmapShader shader ;
	/**
	 * 矩形对象
	 */
	private RectF bounds;
	/**
	 * 圆角矩形的圆角
	 */
	private int roundRadius;
	/**
	 * 矩阵对象
	 */
	private Matrix matrix ;

	/**
	 * 图片是否为 圆形，矩形，椭圆形
	 */
	private int type;
	/**
	 * 本视图 是个正方形，这个是它的宽和 高
	 */
	private int size;

	/**
	 * 圆形的半径，由测量结果得出
	 * */
	private int radius;

	public CircleImageView(Context context) {
		this(context,null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context,attrs,defStyleAttr);
		initPaint();
	}

	private void initPaint() {
		this.paint = new Paint();
		this.paint.setAntiAlias(true); //设置抗锯齿
		this.matrix = new Matrix(); // 实例化矩阵对象
		this.roundRadius = DEFAULT_ROUND_RADIUS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (this.type == TYPE_CIRCLE){
			// 选取 长和宽中 的  最小值，来决定圆的半径
			size = Math.min(getMeasuredWidth(),getMeasuredHeight());
			// For TYPE_CIRCLE the view shrinks to a square of the shorter side. For example,
			// 200x150 gives size 150 and radius 75, and the circle is drawn centred at (radius,
			// radius).
			this.radius = size/2;
			setMeasuredDimension(size,size);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 得到 imageView的  src资源
		Drawable drawable = getDrawable();
		// The shader is rebuilt on every draw, so a new drawable or a new type is picked up
		// without any cached state.
		if (drawable != null){
			//重置 shader
			updateShader();
			// 根据不同的type 来 绘制不同的view
			switch (type){
				case TYPE_CIRCLE: canvas.drawCircle(radius,radius,radius,paint);
					break;
				case TYPE_ROUND_RECT : paint.setColor(Color.RED);
					canvas.drawRoundRect(bounds,roundRadius,roundRadius,paint);
					break;
				case TYPE_OVAL: canvas.drawOval(bounds,paint);
					break;
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// bounds is first assigned here, and the round-rect and oval drawing read it.
		bounds = new RectF(0,0,getWidth(),getHeight());// 先让bounds 占满 本视图的 大小
	}

	/**
	 * 目标 将会从源图片的中间截取出来，根据不同的图形类型也有些不同
	 */
	private void updateShader() {
		float scale  = 1.f;

		Drawable drawable = getDrawable();
		if (drawable == null){
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		// 得到一个BitmapShader
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
		if (type == TYPE_CIRCLE){// 如果是圆形，就截取图片的中间部分
			// 根据原图大小计算 缩放比, 我们截取原图的最小边的 尺寸作为正方形边长
			int minValue = Math.min(bitmap.getWidth(),bitmap.getHeight());
			// Scales the shorter bitmap side to size. For example, size 150 and a 300x600 bitmap
			// give 0.5, so the bitmap becomes 150x300. The shader starts at the top-left, and
			// CLAMP repeats the edge pixels beyond the bitmap.
			scale =(1.0f*size/minValue);
		}else if (type == TYPE_ROUND_RECT||type == TYPE_OVAL){
			// 也是 截取图片中间部分，但是截取的规则是 以不完全覆盖目标视图->完全覆盖目标视图 的原则来做
			float scaleWidth = 1*getWidth()*1.0f/bitmap.getWidth();
			float scaleHeight = 1*getHeight()*1.0f/bitmap.getHeight();
			// Taking the larger ratio makes the bitmap cover the whole view. For example, a
			// 400x200 view and a 200x200 bitmap give max(2, 1) = 2.
			scale = Math.max(scaleWidth,scaleHeight);
		}
		// 设置矩阵 的大小
		matrix.setScale(scale,scale);
		// 给Shader 添加矩阵
		shader.setLocalMatrix(matrix);
		// 画笔 设置shader
		paint.setShader(shader);
	}

	private Bitmap toBitmap(Drawable drawable) {
		Bitmap bitmap;
		//如果是一个bitmap

		if (drawable instanceof BitmapDrawable){
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}else {
			// 其他类型的图像资源，如 矢量，颜色
			int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
			// Other drawables are rendered at their intrinsic size. One without it, such as a
			// colour, has -1 there and is rendered at the view's size instead, because
			// Bitmap.createBitmap rejects zero or negative dimensions.
			int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
			// 创建bitmap
			bitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
			// 利用bitmap生成画布，这样就把drawable画在这个新的bitmap 上了
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0,0,w,h);
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * dp 转换为 px
	 * */
	public int dpToPx(int dp){
		// The cast truncates: 3dp at density 1.5 is 4.5 and becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,getResources().getDisplayMetrics());
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		if (this.type != type){
			this.type = type;
			// The square sizing and radius in onMeasure follow the new type at the layout this
			// asks for.
			requestLayout();
			invalidate();
		}
	}

	public int getRoundRadius() {
		return roundRadius;
	}

	public void setRoundRadius(int roundRadius) {
		if (this.roundRadius != roundRadius){
			this.roundRadius = roundRadius;
			invalidate();
		}
	}
}
