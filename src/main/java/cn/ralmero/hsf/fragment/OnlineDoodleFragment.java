/*
 * Runs the shared whiteboard for a chat-room lesson. The board is a DoodleView that can show a
 * background bitmap, which is either one page of a transcoded document or a photo uploaded by this
 * client. Local actions such as colour picks, undo, clear, page turns and closing change the view
 * and go out through DoodleView's send methods. Incoming flip and image transactions reach
 * onFlipPage and onImagePage, are routed through handleTransaction, and end in a page download and
 * redraw. setRoomInfo relies on initData having already loaded teacherId and the manager ids,
 * because those ids decide who may draw and who sees the page buttons. The flags isDocumentShown,
 * isImageShown and hasSharedImage record which background is on screen and whether this client put
 * it there.
 */
package cn.ralmero.hsf.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseFragment;
import cn.ralmero.hsf.dialog.MessageDialog;
import cn.ralmero.hsf.dialog.PhotoPickDialog;
import cn.ralmero.hsf.player.ResultView;
import cn.ralmero.hsf.presenter.CoursePresenter;
import cn.ralmero.hsf.presenter.FileUploadPresenter;
import cn.ralmero.hsf.utils.IndexedValue;
import cn.ralmero.hsf.utils.PhotoUtils;
import cn.ralmero.hsf.utils.RxBus;
import cn.ralmero.hsf.utils.ScreenUtils;

import com.netease.nim.rtskit.doodle.DoodleView;
import com.netease.nim.rtskit.doodle.OnlineStatusObserver;
import com.netease.nim.rtskit.doodle.SupportActionType;
import com.netease.nim.rtskit.doodle.Transaction;
import com.netease.nim.rtskit.doodle.TransactionCenter;
import com.netease.nim.rtskit.doodle.action.MyPath;
import com.netease.nim.rtskit.doodle.constant.ActionTypeEnum;
import com.netease.nim.rtskit.model.Document;
import com.netease.nim.rtskit.model.FileDownloadStatusEnum;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.helper.VideoListener;
import com.netease.nim.uikit.impl.cache.ChatRoomMemberCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.document.DocumentManager;
import com.netease.nimlib.sdk.document.model.DMData;
import com.netease.nimlib.sdk.document.model.DMDocTransQuality;
import com.netease.nimlib.sdk.nos.NosService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class OnlineDoodleFragment extends BaseFragment implements ResultView, DoodleView.FlipListener, OnlineStatusObserver, VideoListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = OnlineDoodleFragment.class.getSimpleName();
    /**
     * Uploads the compressed photo and reports back through showUploadedFile or showUploadFailure,
     * because this fragment is passed as its ResultView.
     */
    private FileUploadPresenter imageUploader;

    @BindView(R.id.iv_doodle_image)
    ImageView ivDoodleImage;
    @BindView(R.id.iv_doodle_color)
    ImageView ivDoodleColor;
    @BindView(R.id.iv_doodle_delete)
    ImageView ivDoodleDelete;
    @BindView(R.id.iv_doodle_withdraw)
    ImageView ivDoodleWithdraw;
    @BindView(R.id.iv_doodle_close)
    ImageView ivDoodleClose;
    @BindView(R.id.pages)
    TextView pages;
    @BindView(R.id.pages_layout)
    LinearLayout pagesLayout;
    @BindView(R.id.previous_page_image)
    ImageView previousPageImage;
    @BindView(R.id.previous_page)
    RelativeLayout previousPage;
    @BindView(R.id.next_page_image)
    ImageView nextPageImage;
    @BindView(R.id.next_page)
    RelativeLayout nextPage;
    @BindView(R.id.join_tip_text)
    TextView joinTipText;
    @BindView(R.id.palette_layout)
    LinearLayout paletteLayout;
    @BindView(R.id.black_color_image)
    ImageView blackColorImage;
    @BindView(R.id.red_color_image)
    ImageView redColorImage;
    @BindView(R.id.yellow_color_image)
    ImageView yellowColorImage;
    @BindView(R.id.green_color_image)
    ImageView greenColorImage;
    @BindView(R.id.blue_color_image)
    ImageView blueColorImage;
    @BindView(R.id.purple_color_image)
    ImageView purpleColorImage;
    @BindView(R.id.doodle_view)
    DoodleView doodleView;
    @BindView(R.id.file_loading_text)
    TextView fileLoadingText;
    @BindView(R.id.ll_doodle_menu)
    LinearLayout llDoodleMenu;

    /**
     * Drawable of the colour swatch shown on ivDoodleColor. It is set by a palette pick or reset
     * to red or blue by updateDrawingTools.
     */
    private int paintColorRes;
    private MessageDialog messageDialog;

    String teacherId;
    String managerId1;
    String managerId2;
    String userId;
    private ChatRoomInfo roomInfo;
    private String roomId;
    /**
     * Most recent flip transaction passed to handleTransaction. Tapping the failure text replays
     * it as a retry.
     */
    private Transaction lastTransaction;
    /**
     * Metadata of the document last fetched in handleTransaction. Its doc id lets a later flip of
     * the same document skip the metadata query.
     */
    private DMData docData;
    /**
     * Document whose pages are on screen. Its path map goes from 1-based page number to local file
     * path and grows as pages are downloaded.
     */
    private Document document;
    /**
     * 1-based page index. It is written through setPageText, and the page buttons change it before
     * flipToPage clamps it.
     */
    private int currentPage = 0;
    private int pageCount = 0;
    private boolean isDocumentShown = false;
    private boolean isImageShown = false;
    /**
     * True only on the client whose upload is on screen. It decides whether closing an image also
     * clears strokes and sends the close to others.
     */
    private boolean hasSharedImage = false;
    /**
     * Both maps are keyed by the view id of a palette swatch. One gives the selected-state
     * drawable and the other the actual paint colour, so a single click can update the icon and
     * the pen together.
     */
    private HashMap<Integer, Integer> colorResMap = new HashMap<>();
    private HashMap<Integer, Integer> colorValueMap = new HashMap<>();

    PhotoPickDialog imagePicker;
    Uri cameraUri;
    private String imagePath;

    /**
     * screenWidth / screenHeight, compared against 16:9 both here and in the delayed offset
     * calculation in initDoodleView.
     */
    float aspectRatio;
    int screenWidth;
    int screenHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doodle;
    }

    @Override
    protected void initData() {
        initDoodleLayout();
        messageDialog = new MessageDialog(context);
        imageUploader = new FileUploadPresenter(context, this);
        managerId1 = prefs.getString("managerId1", null);
        managerId2 = prefs.getString("managerId2", null);
        teacherId = prefs.getString("teacherId", null);
        userId = prefs.getString("userId", null);
    }

    private void initDoodleLayout() {
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        // Fits the board to the largest centred 16:9 box. For a 2340x1080 screen the ratio is
        // about 2.17, so the width becomes 16/9*1080 = 1920 and the height 1080. For 1280x800 the
        // ratio is 1.6, so the width stays 1280 and the height becomes 720. An exact 16:9 screen
        // leaves the layout params untouched.
        aspectRatio = (float) screenWidth / screenHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) doodleView.getLayoutParams();
        if (aspectRatio > 16f / 9) {
            layoutParams.width = (int) (16f / 9 * screenHeight);
            layoutParams.height = screenHeight;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            doodleView.setLayoutParams(layoutParams);
        } else if (aspectRatio < 16f / 9) {
            layoutParams.width = screenWidth;
            layoutParams.height = (int) (screenWidth / (16f / 9));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            doodleView.setLayoutParams(layoutParams);
        }
        colorResMap.put(R.id.black_color_image, R.drawable.choose_black_circle_shape);
        colorResMap.put(R.id.red_color_image, R.drawable.choose_red_circle_shape);
        colorResMap.put(R.id.yellow_color_image, R.drawable.choose_yellow_circle_shape);
        colorResMap.put(R.id.green_color_image, R.drawable.choose_green_circle_shape);
        colorResMap.put(R.id.blue_color_image, R.drawable.choose_blue_circle_shape);
        colorResMap.put(R.id.purple_color_image, R.drawable.choose_purple_circle_shape);
        colorValueMap.put(R.id.black_color_image, Color.BLACK);
        colorValueMap.put(R.id.red_color_image, ContextCompat.getColor(context, R.color.color_red_d1021c));
        colorValueMap.put(R.id.yellow_color_image, ContextCompat.getColor(context, R.color.color_yellow_fddc01));
        colorValueMap.put(R.id.green_color_image, ContextCompat.getColor(context, R.color.color_green_7dd21f));
        colorValueMap.put(R.id.blue_color_image, ContextCompat.getColor(context, R.color.color_blue_228bf7));
        colorValueMap.put(R.id.purple_color_image, ContextCompat.getColor(context, R.color.color_purple_9b0df5));
    }

    /**
     * Reacts to chat-room meeting control events for the current room. A rejected request or a
     * lowered hand takes away the drawing right, and status notifications refresh the tools.
     */
    ChatRoomMemberCache.MeetingControlObserver meetingObserver = new ChatRoomMemberCache.MeetingControlObserver() {
        @Override
        public void onAccept(String roomId) {
        }

        @Override
        public void onReject(String roomId) {
            // Both this check and the one in onHandsDown dereference roomInfo, so the observer
            // relies on setRoomInfo having run before it is registered.
            if (roomId.equals(roomInfo.getRoomId())) {
                // Clears the shared RTS flag before refreshing, so updateDrawingTools falls
                // through to its view-only branch unless this user is the teacher or a manager.
                ChatRoomMemberCache.getInstance().setRTSOpen(false);
                updateDrawingTools();
            }
        }

        @Override
        public void onPermissionResponse(String roomId, List<String> infos){

        }

        @Override
        public void onSaveMemberPermission(String roomId, List<String> infos){

        }

        @Override
        public void onSendMyPermission(String roomId, String account){

        }

        @Override
        public void onHandsUp(String roomId, String account) {

        }

        @Override
        public void onHandsDown(String roomId, String account) {
            if (roomId.equals(roomInfo.getRoomId())) {
                ChatRoomMemberCache.getInstance().setRTSOpen(false);
                updateDrawingTools();
            }
        }

        @Override
        public void onStatusNotify(String roomId, List<String> info) {
            if (roomInfo == null || TextUtils.isEmpty(roomInfo.getRoomId())) {
                return;
            }

            if (roomInfo.getRoomId().equals(roomId)) {
                // The handler is bound to the calling thread's Looper, and the refresh runs 50 ms
                // after the notification.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateDrawingTools();
                    }
                }, 50);
            }
        }
    };

    /**
     * Registers or unregisters both listeners for roomId. Passing null to TransactionCenter is how
     * this room's online-status observer is removed.
     */
    private void registerObservers(boolean register) {
        ChatRoomMemberCache.getInstance().registerMeetingControlObserver(meetingObserver, register);
        TransactionCenter.getInstance().registerOnlineStatusObserver(roomId, register ? this : null);
    }

    /**
     * Order matters: roomInfo must be set before updateDrawingTools tests it, and roomId before
     * initDoodleView passes it to doodleView.init. Observers are registered last, once the view
     * exists.
     */
    public void setRoomInfo(String roomId, ChatRoomInfo info) {
        this.roomId = roomId;
        this.roomInfo = info;
        updateDrawingTools();
        initDoodleView();
        registerObservers(true);
    }

    private void initDoodleView() {
        // Registers MyPath as the handler for the Path action type, which setPaintType below
        // selects as the stroke type.
        SupportActionType.getInstance().addSupportActionType(ActionTypeEnum.Path.getValue(), MyPath.class);
        // The teacher and managers start with a red pen and everyone else with blue. This matches
        // the icons set in updateDrawingTools.
        if (teacherId.equals(NimUIKit.getAccount()) || TextUtils.equals(userId, managerId1) || TextUtils.equals(userId, managerId2)) {
            doodleView.init(roomId, null, DoodleView.Mode.BOTH, Color.WHITE, Color.RED, context, this);
        } else {
            doodleView.init(roomId, null, DoodleView.Mode.BOTH, Color.WHITE, colorValueMap.get(R.id.blue_color_image), getContext(), this);
        }
        doodleView.setPaintSize(3);
        doodleView.setPaintType(ActionTypeEnum.Path.getValue());
        // Runs after 50 ms on the main thread and computes the offset once layout has settled. The
        // offset is the whole unused screen width or height. With the 2340x1080 example it is
        // offsetX = 2340 - 1920 = 420, and with 1280x800 it is offsetY = 800 - 720 = 80.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                float offsetX = 0, offsetY = 0;

                Rect rect = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // rect.top of the visible display frame is read as the status bar height but is
                // not used in the offset.
                int statusBarHeight = rect.top;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) doodleView.getLayoutParams();
                if (aspectRatio > 16f / 9) {
                    offsetX = screenWidth - layoutParams.width;
                } else if (aspectRatio < 16f / 9) {
                    offsetY = screenHeight - layoutParams.height;
                }
                doodleView.setPaintOffset(offsetX, offsetY);
                Log.i("Doodle", "client1 offsetX = " + offsetX + ", offsetY = " + offsetY);

            }
        }, 50);
    }

    @OnClick({R.id.red_color_image, R.id.yellow_color_image, R.id.green_color_image, R.id.blue_color_image, R.id.purple_color_image,
            R.id.black_color_image, R.id.iv_doodle_image, R.id.iv_doodle_color, R.id.iv_doodle_delete, R.id.iv_doodle_withdraw,
            R.id.iv_doodle_close, R.id.next_page, R.id.previous_page, R.id.palette_layout, R.id.file_loading_text})
    public void onClick(View view) {
        // Swatch clicks close the palette and update both the icon and the pen from the two maps.
        // Clicking the palette background closes it without a change.
        switch (view.getId()) {
            case R.id.black_color_image:
            case R.id.red_color_image:
            case R.id.yellow_color_image:
            case R.id.green_color_image:
            case R.id.blue_color_image:
            case R.id.purple_color_image:
                paletteLayout.setVisibility(View.GONE);
                paintColorRes = colorResMap.get(view.getId());
                ivDoodleColor.setImageResource(paintColorRes);
                doodleView.setPaintColor(colorValueMap.get(view.getId()));
                break;
            case R.id.file_loading_text:
                // This view is only enabled by showLoadFailed. A tap replays the last flip
                // transaction and does nothing if none has arrived.
                handleTransaction(lastTransaction);
                break;
            case R.id.palette_layout:
                paletteLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_doodle_color:
                paletteLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_doodle_withdraw:    // 撤销上一笔
                doodleView.paintBack();
                break;
            case R.id.iv_doodle_delete:
                doodleView.clear();
                break;
            case R.id.iv_doodle_image:
                // Request code 2 here must match @AfterPermissionGranted(2) on
                // checkCameraPermission and the settings dialog code in onPermissionsDenied.
                if (checkCameraPermission()) {
                    showImagePicker();
                } else {
                    String[] perm = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    EasyPermissions.requestPermissions(this, getString(R.string.perm_request_camera_for_head), 2, perm);
                }
                break;
            case R.id.iv_doodle_close:
                showCloseDialog();
                break;
            case R.id.previous_page:
                // The index is changed first and flipToPage then checks it. On a 5-page document,
                // stepping past page 5 sets it to 6; flipToPage sets it back to 5 and redraws
                // nothing.
                --currentPage;
                flipToPage(document);
                break;
            case R.id.next_page:
                ++currentPage;
                flipToPage(document);
                break;
        }
    }

    /**
     * Chooses one of three tool states. The teacher and managers always get the full menu with a
     * red swatch. Other users who hold the RTS right get the menu with a blue swatch and no close
     * button. Everyone else gets a read-only board with the join tip. A null roomInfo skips the
     * first branch.
     */
    public void updateDrawingTools() {
        if (roomInfo != null && (teacherId.equals(NimUIKit.getAccount()) || TextUtils.equals(userId, managerId1) || TextUtils.equals(userId, managerId2))) {
            joinTipText.setVisibility(View.GONE);
            llDoodleMenu.setVisibility(View.VISIBLE);
            ivDoodleDelete.setVisibility(View.VISIBLE);
            doodleView.setEnableView(true);
            paintColorRes = R.drawable.choose_red_circle_shape;
            ivDoodleColor.setImageResource(R.drawable.choose_red_circle_shape);
        } else if (ChatRoomMemberCache.getInstance().isRTSOpen()){
            joinTipText.setVisibility(View.GONE);
            llDoodleMenu.setVisibility(View.VISIBLE);
            paintColorRes = R.drawable.choose_blue_circle_shape;
            ivDoodleColor.setImageResource(R.drawable.choose_blue_circle_shape);
            ivDoodleDelete.setVisibility(View.VISIBLE);
            ivDoodleClose.setVisibility(View.GONE);
            doodleView.setEnableView(true);
        }else{
            llDoodleMenu.setVisibility(View.GONE);
            joinTipText.setVisibility(View.VISIBLE);
            doodleView.setEnableView(false);
        }
    }

    /**
     * If a document and an image are both flagged, the document is closed and the image is left as
     * it is.
     */
    private void showCloseDialog() {
        messageDialog.show("确定关闭文档，回到纯白板模式么？", "关闭文档", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDocumentShown) {
                    closeDocument();
                } else if (isImageShown) {
                    closeSharedImage(hasSharedImage);
                }
                messageDialog.dismiss();
            }
        });
    }

    private void closeDocument() {
        // The flag is cleared before the runnable, so updatePageControls takes its hide branch and
        // never touches the null document.
        isDocumentShown = false;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doodleView.setImageView(null);
                ivDoodleClose.setVisibility(View.GONE);
                // The join tip comes back only for users without the drawing menu, matching the
                // view-only state of updateDrawingTools.
                if (llDoodleMenu.getVisibility() != View.VISIBLE) {
                    joinTipText.setVisibility(View.VISIBLE);
                }
                updatePageControls(null, -1);
            }
        });
        // Only the teacher clears strokes and sends a flip with page 0. Receivers see page 0 in
        // handleTransaction and run closeDocument themselves.
        if (NimUIKit.getAccount().equals(teacherId)) {
            doodleView.clear();
            if (document != null) {
                doodleView.sendFlipData(document.getDmData().getDocId(), 0, 0, 1);
            }
        }
    }

    private void closeSharedImage(boolean isSharer) {
        isImageShown = false;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doodleView.setImageView(null);
                ivDoodleClose.setVisibility(View.GONE);
                if (llDoodleMenu.getVisibility() != View.VISIBLE) {
                    joinTipText.setVisibility(View.VISIBLE);
                }
                updatePageControls(null, -1);
            }
        });

        // Only the sharer clears the board and sends a flip with an empty doc id and page 0, then
        // gives up the sharer role.
        if (isSharer) {
            doodleView.clear();
            doodleView.sendFlipData("", 0, 0, 1);
            hasSharedImage = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        doodleView.onResume();
    }

    @Override
    public void onDestroy() {
        // doodleView is ended before the observers are removed. onDestroy also unregisters when
        // setRoomInfo never ran, passing a null roomId.
        if (doodleView != null) {
            doodleView.end();
        }
        registerObservers(false);
        super.onDestroy();
    }

    @Override
    public boolean onNetWorkChange(boolean isConnected) {
        // On reconnect this client first sends a sync prepare and then, 50 ms later, the sync
        // data. On disconnect the tools are re-evaluated and all strokes are dropped. The method
        // always returns true.
        if (isConnected) {
            doodleView.sendSyncPrepare();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doodleView.sendSyncData(null);
                }
            }, 50);
        } else {
            updateDrawingTools();
            doodleView.clearAll();
        }
        return true;
    }

    @Override
    public void onUserLeave(String account) {

    }

    @Override
    public void onVideoShow(String account) {

    }

    @Override
    public void onVideoHide(String account) {

    }

    @Override
    public void onKickOutSuccess(String account) {

    }

    /**
     * Accepting a request can grant the drawing right, so the tools are refreshed.
     */
    @Override
    public void onAcceptConfirm() {
        updateDrawingTools();
    }

    @AfterPermissionGranted(2)
    private boolean checkCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Reports whether both camera and storage access are already held. The annotation
        // re-invokes this method after a grant for request code 2.
        return EasyPermissions.hasPermissions(getActivity(), perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Opens the picker for any granted request code, since code 2 is the only one this
        // fragment requests.
        showImagePicker();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the app settings dialog. An ordinary denial just leaves
        // the picker closed.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setRationale(getString(R.string.perm_request_camera_for_head));
            builder.setTitle(getString(R.string.perm_request));
            builder.setRequestCode(2);
            builder.build().show();
        }
    }

    private void showImagePicker() {
        imagePicker = new PhotoPickDialog(context);
        imagePicker.show(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the camera output Uri in a field because onActivityResult needs it to find
                // the captured file.
                cameraUri = PhotoUtils.openCamera(getActivity());
                // Announces TYPE_SIX to CoursePresenter over RxBus when the camera is chosen. The
                // gallery path sends nothing.
                RxBus.getInstance().dispatch(CoursePresenter.class.getName(), new IndexedValue(CoursePresenter.TYPE_SIX, null));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoUtils.openGallery(getActivity());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker, are ignored and leave the
        // picker dialog open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102:
                    // The branch for 102 works from the cameraUri saved when the camera opened. It
                    // compresses the photo in place, uploads it, and shows the loading text until
                    // the presenter replies.
                    if (cameraUri != null) {
                        String path = PhotoUtils.getCacheFilePath(context, cameraUri);
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        // The size arguments keep the photo's aspect ratio, with the second one
                        // equal to the screen width. A 4000x3000 photo on a 1080-pixel-wide screen
                        // gives 4000 / (3000/1080) = 1440 and 1080.
                        PhotoUtils.saveCompressedBitmap(bitmap, path,
                                (int) (bitmap.getWidth() / ((float) bitmap.getHeight() / ScreenUtils.getScreenWidth(context))),
                                ScreenUtils.getScreenWidth(context));
                        imagePath = path;
                        imageUploader.uploadFile(imagePath);
                        showFileLoading();
                    }
                    if (imagePicker != null) {
                        imagePicker.dismiss();
                    }
                    break;
                case 103:
                    // The branch for 103 decodes the real file behind the gallery Uri and writes a
                    // compressed copy to a fresh output path. It then resolves that copy's cache
                    // path again and uploads it.
                    if (data != null) {
                        Uri sourceUri = data.getData();
                        Log.e("doodle", "图库回调 === " + sourceUri);
                        Uri cropUri = PhotoUtils.getOutputUri(context, null);
                        Log.e("doodle", "uri === " + cropUri);
                        String cropFilePath = PhotoUtils.getCacheFilePath(context, cropUri);
                        Log.e("doodle", "本地文件 === " + cropFilePath);
                        String filePath = PhotoUtils.getFilePathFromUri(context, sourceUri);
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        Log.e("doodle", "真实地址 === " + PhotoUtils.getFilePathFromUri(context, sourceUri));

                        PhotoUtils.saveCompressedBitmap(bitmap, cropFilePath,
                                (int) (bitmap.getWidth() / ((float) bitmap.getHeight() / ScreenUtils.getScreenWidth(context))),
                                ScreenUtils.getScreenWidth(context));
                        cropUri = PhotoUtils.getOutputUri(context, cropFilePath);
                        Log.e("doodle", "cropUri = " + cropUri);
                        String localPath = PhotoUtils.getCacheFilePath(context, cropUri);
                        imagePath = localPath;
                        Log.e("doodle", "localPath = " + localPath);
                        imageUploader.uploadFile(imagePath);
                        showFileLoading();
                    }
                    if (imagePicker != null) {
                        imagePicker.dismiss();
                    }
                    break;
                case 1000:
                    // The branch for 1000 reads the chosen Document from the EXTRA_DATA_DOC extra
                    // and reads data without a null check.
                    document = (Document) data.getSerializableExtra("EXTRA_DATA_DOC");
                    showDocument(document);
                    break;
            }
        }
    }

    /**
     * Treats url as the uploaded image reference. It shows the local file, clears strokes,
     * broadcasts the image and marks this client as the sharer.
     */
    @Override
    public void showUploadedFile(String url) {
        hideFileLoading();
        hasSharedImage = true;
        isImageShown = true;
        ivDoodleClose.setVisibility(View.VISIBLE);

        // The bitmap comes from the local imagePath, not from url, so imagePath must still name
        // the file that was uploaded.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        Log.e("doodle", "成功");
        doodleView.clear();
        doodleView.setImageView(bitmap);
        doodleView.sendImgData(url);

        // Announces TYPE_SEVEN to CoursePresenter once the image has been broadcast.
        RxBus.getInstance().dispatch(CoursePresenter.class.getName(), new IndexedValue(CoursePresenter.TYPE_SEVEN, null));
    }

    @Override
    public void showUploadFailure() {
        // Turns the loading text into the tappable retry text.
        showLoadFailed();
    }

    private void showDocument(Document document) {
        // The flag must be true before updatePageControls so that the page counter is shown,
        // starting at page 1.
        isDocumentShown = true;
        updatePageControls(document, 1);
        ivDoodleClose.setVisibility(View.VISIBLE);
        joinTipText.setVisibility(View.GONE);
        Map<Integer, String> pathMap = document.getPathMap();
        if (pathMap != null) {
            final String path = pathMap.get(1);
            // The flip for page 1 is sent at once. The local bitmap is applied 1000 ms later, and
            // only if the fragment is still attached by then.
            sendFlipData(document, 1);
            try {
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                doodleView.setImageView(bitmap);
                            }
                        }
                    }, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Visible only while a document is shown, and only the teacher gets the previous and next
     * buttons. The page total comes from the document metadata. The parameter shadows the field,
     * and setPageText copies it into the field.
     */
    private void updatePageControls(Document document, int currentPage) {
        if (isDocumentShown) {
            pagesLayout.setVisibility(View.VISIBLE);
            if (NimUIKit.getAccount().equals(teacherId)) {
                nextPage.setVisibility(View.VISIBLE);
                previousPage.setVisibility(View.VISIBLE);
            } else {
                nextPage.setVisibility(View.GONE);
                previousPage.setVisibility(View.GONE);
            }
            pageCount = document.getDmData().getPageNum();
            setPageText(currentPage, pageCount);
            updatePageButtons();
        } else {
            pagesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Also stores the page as the current page. Page 3 of 10 shows as "3/10".
     */
    private void setPageText(int currentPage, int pageCount) {
        this.currentPage = currentPage;
        pages.setText(String.format("%d/%d", currentPage, pageCount));
    }

    /**
     * Out-of-range indices are only clamped and nothing is redrawn. An in-range page loads the
     * file stored under that page number in the path map, updates the counter and buttons, and
     * broadcasts the flip.
     */
    private void flipToPage(Document document) {
        if (currentPage < 1) {
            currentPage = 1;
        } else if (currentPage > pageCount) {
            currentPage = pageCount;
        } else {
            final Bitmap bitmap = BitmapFactory.decodeFile(document.getPathMap().get(currentPage));
            doodleView.setImageView(bitmap);
            setPageText(currentPage, pageCount);
            updatePageButtons();
            sendFlipData(document, currentPage);
        }
    }

    /**
     * Pages are 1-based. On a one-page document both buttons end up disabled.
     */
    private void updatePageButtons() {
        if (currentPage == 1) {
            previousPageImage.setBackgroundResource(R.drawable.ic_previous_page_disable);
            previousPage.setEnabled(false);
        } else {
            previousPageImage.setBackgroundResource(R.drawable.chat_room_previous_page_selector);
            previousPage.setEnabled(true);
        }

        if (currentPage == pageCount) {
            nextPageImage.setBackgroundResource(R.drawable.ic_next_page_disable);
            nextPage.setEnabled(false);
        } else {
            nextPageImage.setBackgroundResource(R.drawable.chat_room_next_page_selector);
            nextPage.setEnabled(true);
        }
    }

    private void sendFlipData(Document document, int currentPage) {
        // Clears the strokes first so that drawings do not carry over to the new page. The flip
        // then carries the doc id, the page and the total page count.
        doodleView.clear();
        doodleView.sendFlipData(document.getDmData().getDocId(), currentPage, document.getDmData().getPageNum(), 1);
    }

    @Override
    public void onFlipPage(final Transaction transaction) {
        handleTransaction(transaction);
    }

    /**
     * An image url of "0" closes the shared image. Only a client that holds hasSharedImage also
     * clears and rebroadcasts. Any other url is fetched by downloadBitmap on the calling thread
     * before being set as the background.
     */
    @Override
    public void onImagePage(Transaction transaction) {
        String url = transaction.getImgUrl();
        doodleView.clear();
        if (TextUtils.equals(url, "0")) {
            closeSharedImage(hasSharedImage);
            hideFileLoading();
        } else {
            Bitmap bitmap = downloadBitmap(url);
            if (bitmap != null) {
                doodleView.setImageView(bitmap);
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    joinTipText.setVisibility(View.GONE);
                }
            });
        }
    }

    private void showFileLoading() {
        fileLoadingText.setVisibility(View.VISIBLE);
        fileLoadingText.setText(R.string.file_loading);
        fileLoadingText.setEnabled(false);
    }

    private void hideFileLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fileLoadingText.setVisibility(View.GONE);
            }
        });
    }

    private void handleTransaction(final Transaction transaction) {
        // Saved even when null, so a later retry replays exactly this transaction.
        lastTransaction = transaction;
        if (transaction != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFileLoading();
                }
            });

            // Page 0 is the close signal sent by closeDocument. Any other page marks a document as
            // shown and loads that page.
            if (transaction.getCurrentPageNum() == 0) {
                isDocumentShown = false;
                closeDocument();
                hideFileLoading();
            } else {
                isDocumentShown = true;
                // Reuses the cached metadata when the doc id matches, so the page joins the
                // existing document's path map. Otherwise the metadata is queried first and a new
                // Document is built with an empty path map.
                if (docData != null && docData.getDocId().equals(transaction.getDocId())) {
                    downloadPage(document, transaction.getCurrentPageNum());
                } else {
                    LogUtil.i(TAG, "doc id:" + transaction.getDocId());
                    DocumentManager.getInstance().querySingleDocumentData(transaction.getDocId(), new RequestCallback<DMData>() {
                        @Override
                        public void onSuccess(DMData data) {
                            LogUtil.i(TAG, "query doc success");
                            docData = data;
                            document = new Document(data, new HashMap<Integer, String>(), FileDownloadStatusEnum.NotDownload);
                            downloadPage(document, transaction.getCurrentPageNum());
                        }

                        @Override
                        public void onFailed(int code) {
                            LogUtil.i(TAG, "query doc failed, code:" + code);
                            showLoadFailed();
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            // An exception is only logged, so the loading text stays up with no
                            // retry offered.
                            LogUtil.i(TAG, "query doc exception:" + throwable.toString());
                        }
                    });
                }
            }
        }
    }

    private void downloadPage(final Document document, final int pageNum) {
        // Returns without any change if there is no document or metadata, which also leaves any
        // loading text on screen.
        if (document == null || document.getDmData() == null) {
            return;
        }
        // The local file name is the document name followed by the page number, so page 3 of
        // "lesson" is stored as "lesson3". The path is put in the map before the download starts.
        final String path = StorageUtil.getWritePath(document.getDmData().getDocName() + pageNum, StorageType.TYPE_FILE);
        final String url = document.getDmData().getTransCodedUrl(pageNum, DMDocTransQuality.MEDIUM);
        Map<Integer, String> map = document.getPathMap();
        map.put(pageNum, path);
        document.setPathMap(map);

        NIMClient.getService(NosService.class).download(url, null, path).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void arg) {
                hideFileLoading();
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                LogUtil.i(TAG, "Audience download success, set bitmap:" + bitmap);
                doodleView.setImageView(bitmap);
                // Also sets currentPage to the downloaded page through setPageText. Page controls
                // appear only because handleTransaction set isDocumentShown first.
                updatePageControls(document, pageNum);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtil.i(TAG, "Audience download file failed, code:" + errorCode);
                showLoadFailed();
            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    /**
     * Shows the failure text on the UI thread and enables it, which turns it into the retry button
     * handled in onClick.
     */
    private void showLoadFailed() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fileLoadingText.setVisibility(View.VISIBLE);
                fileLoadingText.setText(R.string.failed_to_retry);
                fileLoadingText.setEnabled(true);
            }
        });
    }

    /**
     * Does a blocking HTTP GET and decodes the response stream. It returns null for an empty url,
     * after an IOException, or when the data is not a decodable image.
     */
    private Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            URL imageUrl = null;
            try {
                imageUrl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            try {
                HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
