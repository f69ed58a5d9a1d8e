// Stand-in for the NetEase NIM rtskit module (whiteboard); not the vendor's code.
package com.netease.nim.rtskit.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.nim.rtskit.doodle.action.MyPath;
import com.netease.nim.rtskit.doodle.constant.ActionTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A whiteboard: an image (if set) on the background colour, the lines received per account and the
 * lines the user draws by touch in the paint colour and size. Everything drawn, undone or cleared
 * here is sent through TransactionCenter; received transactions change the sender's lines, and
 * flip and image transactions go to the FlipListener.
 */
public class DoodleView extends View {
    public enum Mode {
        BOTH
    }

    public interface FlipListener {
        void onFlipPage(Transaction transaction);

        void onImagePage(Transaction transaction);
    }

    private String sessionId;
    private String toAccount;
    private FlipListener flipListener;
    private int bgColor = Color.WHITE;
    private int paintColor = Color.BLACK;
    private int paintSize = 3;
    private int paintType = ActionTypeEnum.Path.getValue();
    private boolean drawingEnabled;
    private Bitmap image;
    private final List<MyPath> myPaths = new ArrayList<>();
    private final Map<String, List<MyPath>> remotePaths = new HashMap<>();
    private MyPath current;

    public DoodleView(Context context) {
        super(context);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** toAccount: the one account to send to, null for everyone in the session. */
    public void init(String sessionId, String toAccount, Mode mode, int bgColor, int paintColor, Context context,
                     FlipListener flipListener) {
        this.sessionId = sessionId;
        this.toAccount = toAccount;
        this.bgColor = bgColor;
        this.paintColor = paintColor;
        this.flipListener = flipListener;
        TransactionCenter.getInstance().registerView(sessionId, this);
    }

    public void setPaintSize(int size) {
        paintSize = size;
    }

    /** An ActionTypeEnum value registered with SupportActionType. */
    public void setPaintType(int type) {
        paintType = type;
    }

    /** Touches are read relative to this view, so no screen offset is needed. */
    public void setPaintOffset(float x, float y) {
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    /** Whether the user can draw. */
    public void setEnableView(boolean enable) {
        drawingEnabled = enable;
    }

    /** The image under the lines, scaled to the board; null for none. */
    public void setImageView(Bitmap bitmap) {
        image = bitmap;
        postInvalidate();
    }

    /** Undoes the user's last line. */
    public void paintBack() {
        if (!myPaths.isEmpty()) {
            myPaths.remove(myPaths.size() - 1);
            send(new Transaction().make(Transaction.REVOKE));
            postInvalidate();
        }
    }

    /** Clears the board; the others clear this user's lines. */
    public void clear() {
        clearAll();
        send(new Transaction().makeClearSelfTransaction());
    }

    /** Clears the board here only. */
    public void clearAll() {
        myPaths.clear();
        remotePaths.clear();
        current = null;
        postInvalidate();
    }

    public void sendFlipData(String docId, int currentPageNum, int pageCount, int type) {
        send(new Transaction().makeFlipTranscation(docId, currentPageNum, pageCount, type));
    }

    public void sendImgData(String url) {
        send(new Transaction().makeImageTransaction(url));
    }

    /** Tells the others that this device's transactions follow again. */
    public void sendSyncPrepare() {
        TransactionCenter.getInstance().send(sessionId, toAccount,
                Collections.singletonList(new Transaction().make(Transaction.SYNC_PREPARE)));
    }

    /** Sends every transaction this device sent in the session again, to toAccount or (null) everyone. */
    public void sendSyncData(String toAccount) {
        TransactionCenter.getInstance().sendSync(sessionId, toAccount);
    }

    public void onResume() {
        postInvalidate();
    }

    /** Stops taking part in the session. */
    public void end() {
        TransactionCenter.getInstance().unregisterView(sessionId, this);
    }

    private void send(Transaction transaction) {
        if (sessionId != null) {
            TransactionCenter.getInstance().sendToRemote(sessionId, toAccount, Collections.singletonList(transaction));
        }
    }

    private void sendLine(int step, float x, float y) {
        send(new Transaction().makeLine(step, x / Math.max(getWidth(), 1), y / Math.max(getHeight(), 1), paintColor, paintSize));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = SupportActionType.getInstance().newAction(paintType, x, y, paintColor, paintSize);
                if (current == null) {
                    return false;
                }
                myPaths.add(current);
                sendLine(Transaction.START, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current == null) {
                    return false;
                }
                current.lineTo(x, y);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    sendLine(Transaction.END, x, y);
                    current = null;
                } else {
                    sendLine(Transaction.MOVE, x, y);
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /** Transactions from account, handed over by TransactionCenter. */
    void onReceive(String account, List<Transaction> transactions) {
        for (Transaction t : transactions) {
            // looked up for each step: a listener may have cleared the board
            List<MyPath> paths = remotePaths.get(account);
            if (paths == null) {
                paths = new ArrayList<>();
                remotePaths.put(account, paths);
            }
            float x = t.x * getWidth();
            float y = t.y * getHeight();
            switch (t.step) {
                case Transaction.START:
                    paths.add(new MyPath(x, y, t.rgb, t.size));
                    break;
                case Transaction.MOVE:
                case Transaction.END:
                    if (!paths.isEmpty()) {
                        paths.get(paths.size() - 1).lineTo(x, y);
                    }
                    break;
                case Transaction.REVOKE:
                    if (!paths.isEmpty()) {
                        paths.remove(paths.size() - 1);
                    }
                    break;
                case Transaction.CLEAR_SELF:
                case Transaction.SYNC_PREPARE:
                    paths.clear();
                    break;
                case Transaction.FLIP:
                    if (flipListener != null) {
                        flipListener.onFlipPage(t);
                    }
                    break;
                case Transaction.IMAGE:
                    if (flipListener != null) {
                        flipListener.onImagePage(t);
                    }
                    break;
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        if (image != null) {
            canvas.drawBitmap(image, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        for (List<MyPath> paths : remotePaths.values()) {
            for (MyPath path : paths) {
                path.draw(canvas);
            }
        }
        for (MyPath path : myPaths) {
            path.draw(canvas);
        }
    }
}
