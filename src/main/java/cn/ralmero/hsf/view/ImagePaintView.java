/*
 * A freehand drawing view over a bitmap. The constructor scales the source bitmap into a
 * screen-sized off-screen bitmap. Touches inside the image's drawn rectangle build a smoothed
 * Path, and on finger up that path is painted into the off-screen bitmap and recorded together
 * with its Paint. onDraw shows the bitmap plus any stroke in progress. undo and clear rebuild the
 * bitmap from the source and replay the remaining records, so the record list, not the bitmap,
 * holds the drawing history.
 */
package cn.ralmero.hsf.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import cn.ralmero.hsf.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePaintView extends View {

	private Bitmap sourceBitmap;
	private Context context;

	private Canvas drawCanvas;

	private Bitmap canvasBitmap;
	private Path currentPath; // 当前笔画 的 路径
	private Paint strokePaint; // 绘画路径的画笔
	private Paint bitmapPaint; // 绘制画布Bitmap的画笔

	private float lastX;
	private float lastY;

	private static final float TOUCH_TOLERANCE = 4;

	/**
	 * Each instance keeps its own lists, made by its constructor.
	 */
	private List<StrokeRecord> strokes; // 落笔的历史记录
	private List<StrokeRecord> undoneStrokes; // 被撤销的历史记录
	private StrokeRecord currentStroke; // 当前的笔画

	/**
	 * 画笔颜色
	 */
	private int strokeColor = Color.RED;

	/**
	 * 笔宽
	 */
	private int strokeWidth = 5;

	/**
	 * 笔画 模式，1绘画，其他为橡皮擦
	 */
	private int paintMode = 1;

	/**
	 * 源图片的宽 和 高
	 */
	int bitmapWidth, bitmapHeight;

	/**
	 * 记录的是视窗中源图片的 绘制区域
	 */
	Rect imageRect;

	// 笔画 记录对象，一个完整的记录 由 一个 path 和 画笔组成
	private class StrokeRecord {
		public Path path;
		public Paint paint;
	}


	public ImagePaintView(Context context, Bitmap sourceBitmap) {
		super(context);
		this.context = context;
		this.sourceBitmap = sourceBitmap;
		//关闭硬件加速
		setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		initCanvas();
		strokes = new ArrayList<>();
		undoneStrokes = new ArrayList<>();
	}

	/**
	 * 初始化绘画所需的画布和画笔
	 */
	private void initCanvas() {
		initStrokePaint();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		// 此bitmap 是保存笔画 的画布
		canvasBitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), Bitmap.Config.ARGB_8888);
		// 先清除画布颜色
		canvasBitmap.eraseColor(Color.argb(0, 0, 0, 0));
		drawCanvas = new Canvas(canvasBitmap);
		// 绘制源图片
		drawSourceBitmap(drawCanvas);

	}

	/**
	 * 绘制源图片
	 * 
	 * @param canvas
	 */
	private void drawSourceBitmap(Canvas canvas) {
		bitmapWidth = sourceBitmap.getWidth();
		bitmapHeight = sourceBitmap.getHeight();
		Bitmap returnBitmap;
		// 高宽比，保留两位小数
		float h1 = Math.round(canvas.getHeight() * 1.0f / canvas.getWidth() * 100) / 100f;
		float h2 = Math.round(bitmapHeight * 1.0f / bitmapWidth * 100) / 100f;

		Matrix matrix = new Matrix();
		if (h2 < h1) {
			float s1 = Math.round(canvas.getWidth() * 1.0f / bitmapWidth * 100) / 100f;
			matrix.postScale(s1, s1);
		} else {
			matrix.postScale(canvas.getWidth() * 1.0f / bitmapWidth, canvas.getHeight() * 1.0f / bitmapHeight);
		}
		returnBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);

		int bW = returnBitmap.getWidth();
		int bH = returnBitmap.getHeight();
		Rect src = new Rect(0, 0, bW, bH);

		if (h1 > h2) { // 宽充满 垂直居中
			imageRect = new Rect(0, canvas.getHeight() / 2 - returnBitmap.getHeight() / 2,
					canvas.getWidth(), canvas.getHeight() / 2 + returnBitmap.getHeight()/2);
			canvas.drawBitmap(returnBitmap, src, imageRect, null);
		} else {
			// 长充满 水平居中
			imageRect = new Rect(canvas.getWidth() / 2 - returnBitmap.getWidth() / 2, 0,
					canvas.getWidth() / 2 + returnBitmap.getWidth()/2, canvas.getHeight());
			canvas.drawBitmap(returnBitmap, src, imageRect, null);
		}
	}

	/**
	 * 初始化 落笔的画笔
	 */
	private void initStrokePaint() {
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setAntiAlias(true); // 抗锯齿
		strokePaint.setDither(true); // 防抖动

		// Mode 1 draws in strokeColor at strokeWidth. Any other value gives a 50-pixel eraser:
		// DST_IN with a fully transparent source keeps only destination times source alpha, which
		// clears the pixels under the stroke.
		if (paintMode == 1){
			//绘画模式
			strokePaint.setStrokeWidth(strokeWidth);
			strokePaint.setColor(strokeColor);
		}else {
			//橡皮擦模式
			strokePaint.setAlpha(0);
			strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			strokePaint.setColor(Color.TRANSPARENT);
			strokePaint.setStrokeWidth(50); // 橡皮擦 的宽度
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//绘制合并完成 后的canvasBitmap
		canvas.drawBitmap(canvasBitmap, 0, 0, bitmapPaint);
		
		// 绘制当前笔的痕迹
		if (currentPath != null) {
			canvas.drawPath(currentPath, strokePaint);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		//限制 落笔范围
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 新建一笔
			currentPath = new Path();
			// Each record keeps a reference to the current strokePaint object. setStrokeColor
			// makes a new Paint, so earlier records keep their own colour when replayed.
			currentStroke = new StrokeRecord();
			currentStroke.path = currentPath;
			currentStroke.paint = strokePaint; // 保存画笔 的工具
			// Returning false for a down outside the image means the rest of that gesture is not
			// delivered to this view.
			if (y>=imageRect.top && x>=imageRect.left && y<=imageRect.bottom && x<=imageRect.right){
				startStroke(x, y);
			}else {
				return false;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// Moves outside the image are skipped rather than ending the stroke. Re-entering
			// continues from the last inside point.
			if (y>=imageRect.top && x>=imageRect.left && y<=imageRect.bottom && x<=imageRect.right){
				continueStroke(x, y);
				invalidate();
			}

			break;
		case MotionEvent.ACTION_UP:
			finishStroke();
			invalidate();
			break;
		}

		return true;
	}

	/** 开始画，当手指点击到屏幕上的时候 */
	private void startStroke(float x, float y) {
		currentPath.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	/** 手指移动生成 画 */
	private void continueStroke(float x, float y) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(lastY - y);
		// Moves under 4 pixels on both axes are ignored. From (10,10), a move to (16,10) adds a
		// curve ending at the midpoint (13,10) with (10,10) as control, and (16,10) becomes the
		// last point.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			currentPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
			lastX = x;
			lastY = y;
		}

	}

	/** 手指 抬起 完成落笔 */
	private void finishStroke() {
		// 补充路径
		currentPath.lineTo(lastX, lastY);
		// 将路径绘制到画布上
		drawCanvas.drawPath(currentPath, strokePaint);
		// 记录完成的笔画
		strokes.add(currentStroke);
		currentPath = null;
	}

	/**
	 * 撤销一次绘制
	 */
	public void undo(){
		// Undo with no strokes does nothing.
		if (strokes != null && strokes.size() > 0){
			StrokeRecord lastStroke = strokes.get(strokes.size() -1);
			undoneStrokes.add(lastStroke);
			strokes.remove(strokes.size() -1);

			redrawAll();
		}
	}

	/**
	 * 清空画布
	 */
	public void clear(){
		if (strokes != null && strokes.size() > 0){
			strokes.clear();
			redrawAll();
		}
	}

	/**
	 * 重绘所有笔画
	 */
	private void redrawAll() {

		// This makes a new bitmap and canvas, redraws the source and rebuilds strokePaint; each
		// replayed record keeps the paint it was drawn with.
		this.initCanvas();

		// 绘制笔画
		for (StrokeRecord record : strokes) {
			drawCanvas.drawPath(record.path,record.paint);
		}

		invalidate();
	}

	public Bitmap getBitmap() {
		// undo and clear replace this bitmap, so a reference obtained earlier does not show later
		// edits.
		return canvasBitmap;
	}

	/**
	 * 设置正常状态画笔的颜色
	 *
	 * @param color
	 */
	public void setStrokeColor(int color) {
		this.strokeColor = color;
		// Only strokes begun after this call use the new colour.
		initStrokePaint();
	}
}
