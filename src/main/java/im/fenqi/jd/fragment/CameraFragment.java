/*
 * Runs a photo capture page configured by a CameraConfigInfo, a group id and a reupload flag taken
 * from the fragment arguments. The toolbar can offer flash and camera-switch actions, the tip text
 * and guide frame come from the config, and the CameraView runs between onResume and onPause. A
 * capture leads to onPictureTaken, which decodes, optionally downsamples, rotates and saves the
 * photo as JPEG on a background thread. onPictureFinished then caches the image for H5 pages and
 * either pushes the configured web page or returns the file path as the activity result.
 * Subclasses change the layout, guide frame, toolbar transparency and landscape rotation through
 * protected hooks.
 */
package im.fenqi.jd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.ImageUtils;
import com.google.android.cameraview.CameraChecker;
import com.google.android.cameraview.CameraView;

import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.PictureUtils;
import im.fenqi.common.utils.ScreenUtils;
import im.fenqi.common.utils.statusbar.StatusBarUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.model.CameraConfigInfo;
import im.fenqi.jd.rx.RxTransformers;
import im.fenqi.jd.rx.RxUtils;
import im.fenqi.jd.startup.AppBootstrap;
import im.fenqi.jd.util.CommonUtils;
import im.fenqi.jd.util.PermissionUtils;
import im.fenqi.jd.view.VerticalTextView;
import im.fenqi.module.js.model.StackInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class CameraFragment extends BaseFragment {

    // 闪光灯模式: 关闭 / 打开
    private static final int[] flashModes = {0, 1};
    /**
     * Static and shared by all instances; setupToolbar fills it only when the flash action is
     * offered. Its indexes line up with flashModes and flashTitles.
     */
    private static final Drawable[] flashIcons = new Drawable[flashModes.length];
    private static final int[] flashTitles = {R.string.flash_light_off, R.string.flash_light_on};

    /**
     * Index into flashModes for the rear camera; switchFlash advances it and it starts at 0.
     */
    private int flashIndex;
    /**
     * Tracks the front camera's screen-brightness light, separate from flashIndex.
     */
    private boolean flashOn;
    /**
     * Screen brightness read in onViewCreated, restored when the front light is turned off or the
     * camera is switched.
     */
    private int savedBrightness;

    private TextView titleView;
    private View tipView;
    private CameraView cameraView;
    private Button captureButton;

    /**
     * Read from the "data" argument; updateViews and the toolbar menu skip their config-driven
     * work while it is null.
     */
    private CameraConfigInfo configInfo;
    private String groupId;
    private boolean reupload;

    private ViewGroup tipContainer;
    private View contentView;
    protected Toolbar toolbar;


    /**
     * Registered on the CameraView in setupCamera.
     */
    private CameraView.Callback cameraCallback = new CameraView.Callback() {

        @Override
        public void onCameraError(CameraView cameraView, Exception exception, int errorCode) {
            // Code 11 opens the camera permission error dialog, code 12 reports the exception to
            // AppBootstrap, and any other code is ignored.
            switch (errorCode) {
                case 11:
                    showPermissionError();
                    break;
                case 12:
                    AppBootstrap.onError(exception, 40815);
                    break;
            }
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] dataBytes) {
            Logger.d(CameraFragment.class.getSimpleName(), "picture data size: %s", dataBytes.length);
            // Errors reach only printStackTrace, so a failed decode or save leaves the page as it
            // is. A photo saved after the page is destroyed is dropped.
            Observable
                    .create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            Bitmap bitmap;
                            // The longest side defaults to 1280 px unless the config gives a
                            // positive maximum. The first decode only reads the dimensions,
                            // without allocating pixels. The same value is passed as both width
                            // and height limit, so the sample size is chosen against the longer
                            // side before the real decode.
                            if (configInfo.getCompress()) {
                                int sideLength = 1280;
                                if (configInfo.getMaxPixelsForLongSide() > 0) {
                                    sideLength = configInfo.getMaxPixelsForLongSide();
                                }

                                // First decode with inJustDecodeBounds=true to check dimensions
                                final BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length, options);

                                // Calculate inSampleSize
                                options.inSampleSize = ImageUtils.calculateInSampleSize(options, sideLength, sideLength);

                                // Decode bitmap with inSampleSize set
                                options.inJustDecodeBounds = false;
                                bitmap = BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length, options);
                            } else {
                                // Without compression the image is decoded at full size.
                                bitmap = BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length);
                            }

                            if (bitmap != null) {
                                Logger.d(CameraFragment.class.getSimpleName(), "camera width:%s, height:%s", bitmap.getWidth(), bitmap.getHeight());

                                // Front camera (facing 1): a landscape bitmap turns 270 degrees
                                // and a portrait one 180. Landscape-camera subclasses: a portrait
                                // bitmap turns -90. Default rear camera: a landscape bitmap turns
                                // 90, so a 4000x3000 capture is saved as 3000x4000.
                                int rotate = 0;
                                // 1: 前置摄像头
                                if (CameraFragment.this.cameraView.getFacing() == 1) {
                                    if (bitmap.getHeight() < bitmap.getWidth()) {
                                        rotate = 270;
                                    } else {
                                        rotate = 180;
                                    }
                                } else if (isLandscapeCamera()) {
                                    if (bitmap.getHeight() > bitmap.getWidth()) {
                                        rotate = -90;
                                    }
                                } else {
                                    if (bitmap.getHeight() < bitmap.getWidth()) {
                                        rotate = 90;
                                    }
                                }
                                if (rotate != 0) {
                                    bitmap = PictureUtils.rotateBitmapByDegree(bitmap, rotate);
                                }

                                // Without compression the quality is always 100; with compression
                                // it defaults to 85. A positive configured quality up to 1 is read
                                // as a fraction (0.7 gives 70), and a larger one as a percent
                                // capped at 100 (120 gives 100).
                                int quality = configInfo.getCompress() ? 85 : 100;
                                if (configInfo.getCompress() && configInfo.getImageQuality() > 0) {
                                    if (configInfo.getImageQuality() <= 1) {
                                        quality = (int) (configInfo.getImageQuality() * 100);
                                    } else {
                                        quality = Math.min((int) configInfo.getImageQuality(), 100);
                                    }
                                }

                                // Saved under getImageFileName in the activity's context; the
                                // bitmap is recycled right after saving, before the path is
                                // emitted.
                                String path = PictureUtils.savePicture(
                                        getActivity(), bitmap, getImageFileName(),
                                        quality, Bitmap.CompressFormat.JPEG);
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                emitter.onNext(path);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new RuntimeException("the dataBytes cannot be decode to bitmap."));
                            }
                        }
                    })
                    .compose(RxTransformers.<String>io_main())
                    .compose(CameraFragment.this.<Lifecycle.Event>getLifecycleProvider()
                            .<String>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) throws Exception {
                            onPictureFinished(path);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();

                        }
                    });
        }

    };

    /**
     * Builds the arguments for normal mode, with reupload off.
     */
    public static Bundle PageBundle(CameraConfigInfo uploadPicInfo, String groupId) {
        return PageBundle(uploadPicInfo, groupId, false);
    }

    /**
     * @param uploadPicInfo 预览界面信息
     * @param groupId       跳转页面使用的 GroupId
     * @param isReupload    是否为重新上传模式
     * @return 预览相机界面
     */
    public static Bundle PageBundle(CameraConfigInfo uploadPicInfo, String groupId, boolean isReupload) {

        // The keys stored here are the ones onViewCreated reads back; "fragment" holds this class
        // name, and the subclass stores its own.
        Bundle data = new Bundle();
        data.putString("fragment", CameraFragment.class.getName());
        data.putParcelable("data", uploadPicInfo);
        data.putString("group_id", groupId);
        data.putBoolean("is_reupload", isReupload);

        return data;
    }

    /**
     * Named after the config type, so type "self" gives "self.jpg"; the same name is the H5 cache
     * key and the image parameter value.
     */
    private String getImageFileName() {
        return configInfo.getType() + ".jpg";
    }

    /**
     * The default facing is front only when the config says "front"; otherwise it is rear.
     */
    private void setupCamera() {
        if (cameraView != null) {
            cameraView.addCallback(cameraCallback);
            cameraView.setFacing(getDefFacing());
        }
    }

    /**
     * An empty config tip is replaced by a built-in string, so the tip area is hidden only if that
     * string is empty too. The button keeps its layout label when the config gives none.
     */
    private void updateViews() {
        if (configInfo == null) {
            return;
        }

        titleView.setText(configInfo.getTitle());

        String tip = configInfo.getTip1();
        if (TextUtils.isEmpty(tip)) {
            tip = getStringSafe(R.string.upload_self_pic_tip);
        }

        if (!TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.VISIBLE);
            if (tipContainer != null) {
                tipContainer.setVisibility(View.VISIBLE);
            }

            if (tipView instanceof TextView) {
                ((TextView) tipView).setText(Html.fromHtml(tip));
            } else if (tipView instanceof VerticalTextView) {
                ((VerticalTextView) tipView).setText(tip);
            }
        } else {
            tipView.setVisibility(View.INVISIBLE);
            if (tipContainer != null) {
                tipContainer.setVisibility(View.INVISIBLE);
            }
        }

        if (!TextUtils.isEmpty(configInfo.getButton())) {
            captureButton.setText(configInfo.getButton());
        }

        View rectView = contentView.findViewById(R.id.rect_view);
        applyGuideRect(rectView, tipView);
    }

    private void setupToolbar() {
        // Subclasses that request it get a transparent background, others a translucent one; the
        // color goes on the toolbar's parent.
        final int toolbarBg = isTransparentToolbar()
                ? R.color.transparent : R.color.toolbar_bg_translucent;
        ((ViewGroup) toolbar.getParent()).setBackgroundColor(getResources().getColor(toolbarBg));
        titleView.setTextColor(getResources().getColor(R.color.white));

        toolbar.setNavigationIcon(CommonUtils.getTintDrawable(R.mipmap.ic_arrow_back
                , ColorStateList.valueOf(0xffffffff)));
        // Back navigation pops the page stack with a null group.
        toolbar.setNavigationOnClickListener(v -> CameraFragment.this.popStack(null));

        Menu menu = toolbar.getMenu();

        if (configInfo != null) {

            // The flash item appears only when the device supports a flash light and the config
            // enables it. On the rear camera (0) it cycles the flash modes. On the front camera
            // (1) it toggles screen brightness between 255 and the saved value.
            if (CameraChecker.isSupportFlashLight(getContext())
                    && configInfo.getFlashLight()) {

                flashIcons[0] = CommonUtils.getTintDrawable(R.mipmap.ic_flash_light_off
                        , ColorStateList.valueOf(0xffffffff));
                flashIcons[1] = CommonUtils.getTintDrawable(R.mipmap.ic_flash_light_on
                        , ColorStateList.valueOf(0xffffffff));

                MenuItem flash = menu.add(
                        1, 0, 0, getString(flashTitles[0]));
                flash.setIcon(flashIcons[0]);
                flash.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                flash.setOnMenuItemClickListener((menuItem) -> {
                    switch (cameraView.getFacing()) {
                        case 0:
                            switchFlash(menuItem);
                            break;
                        case 1:
                            // 前置摄像头用屏幕亮度补光
                            flashOn = !flashOn;
                            ScreenUtils.setLight((getActivity()), flashOn ? 255 : savedBrightness);
                            break;
                    }
                    return true;
                });
            }

            // The switch item appears only when a front camera exists and the config allows it. It
            // toggles facing between 1 and 0 and restores the saved brightness, so the front light
            // does not stay on for the rear camera.
            if (CameraChecker.isHaveCameraFront(getContext()) && configInfo.getSwitchCamera()) {

                MenuItem facing = menu.add(
                        1, 1, 0, getString(R.string.camera_transform));
                facing.setIcon(CommonUtils.getTintDrawable(R.mipmap.ic_camera_transform
                        , ColorStateList.valueOf(0xffffffff)));
                facing.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                facing.setOnMenuItemClickListener((menuItem) -> {
                    if (null != cameraView) {
                        int currentFacing = cameraView.getFacing();
                        int newFacing = currentFacing == 1 ? 0 : 1;
                        cameraView.setFacing(newFacing);
                    }
                    //重置屏幕亮度
                    if (flashOn) {
                        flashOn = false;
                        ScreenUtils.setLight((getActivity()), savedBrightness);
                    }

                    return true;
                });
            }
        }
    }

    private void showPermissionError() {
        PermissionUtils.showCameraPermissionErrorDialogFragment(CameraFragment.this);
    }

    private void takePicture() {
        if (cameraView != null) {
            cameraView.takePicture();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The outer layout holds the CameraView, and the control layout from getLayoutResId is
        // added on top of it. cameraView comes from the outer layout; the other views come from
        // contentView.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_camera, container, false);
        contentView = inflater.inflate(getLayoutResId(), layout, false);
        layout.addView(contentView);

        cameraView = (CameraView) layout.findViewById(R.id.camera_view);
        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        titleView = (TextView) contentView.findViewById(R.id.title);
        captureButton = (Button) contentView.findViewById(R.id.capture);
        tipView = contentView.findViewById(R.id.tv_tip);
        tipContainer = (ViewGroup) contentView.findViewById(R.id.ll_tip);

        return layout;
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        StatusBarUtils.setLightStatusBar(getActivity(), true);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        StatusBarUtils.setLightStatusBar(getActivity(), false);
    }

    @Override
    public void onPause() {
        // The camera stops before the superclass pause and starts only after the superclass
        // resume.
        cameraView.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Brightness is saved before any front-light toggle can change it.
        savedBrightness = ScreenUtils.getScreenBrightness(getActivity());
        ScreenUtils.isAutoBrightness(getActivity());

        // Check arguments
        final Bundle args = getArguments();
        if (args != null) {
            configInfo = args.getParcelable("data");
            groupId = args.getString("group_id");
            reupload = args.getBoolean("is_reupload", false);
        }

        // init views
        setupToolbar();
        setupCamera();
        updateViews();

        // The capture button starts takePicture, whose result arrives in onPictureTaken; tapping
        // anywhere on the control layer triggers manual focus.
        RxUtils.clicks(captureButton, this, v -> takePicture());
        RxUtils.clicks(contentView, this, v -> cameraView.manualFocus());
    }

    private void switchFlash(final MenuItem menuItem) {
        if (cameraView != null) {
            // Pre-increment then modulo, so with two modes the index goes 0, 1, 0; title, icon and
            // camera mode all come from the same index.
            flashIndex = ++flashIndex % flashModes.length;
            menuItem.setTitle(flashTitles[flashIndex]);
            menuItem.setIcon(flashIcons[flashIndex]);
            cameraView.setFlash(flashModes[flashIndex]);
        }
    }

    /**
     * The base version only sets the self-photo frame image for type "self"; other types keep the
     * layout image and views that are not ImageViews are ignored. Subclasses replace it.
     */
    protected void applyGuideRect(final View view, final View tipView) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            switch (configInfo.getType()) {
                case "card":
                    break;
                case "self":
                    imageView.setImageResource(R.mipmap.self_photo_rect);
                    break;
                case "group":
                    break;
            }
        }
    }

    protected int getLayoutResId() {
        return R.layout.layout_camera_control;
    }

    /**
     * Returning true makes the rear camera use the landscape rotation rule in onPictureTaken.
     */
    protected boolean isLandscapeCamera() {
        return false;
    }

    /**
     * 指定默认的摄像头方向
     */
    public int getDefFacing() {
        // Uses the same facing values as the front-camera check in onPictureTaken: 1 is front and
        // 0 is rear.
        if (configInfo != null && "front".equals(configInfo.getFacing())) {
            return 1;
        }
        return 0;
    }

    protected boolean isTransparentToolbar() {
        return false;
    }

    protected void onPictureFinished(String picPath) {

        Logger.d(CameraFragment.class.getSimpleName(), "onTakePicFinish: " + picPath);

        String fileName = getImageFileName();
        DataManager.getInstance().setCacheForH5(fileName, CommonUtils.getImageData(true, picPath));

        String url = configInfo.getPushTo();
        if (!TextUtils.isEmpty(url)) {
            String expImg = "image=" + fileName;
            if (!url.contains(expImg)) {
                if (url.contains("?")) {
                    url += "&" + expImg;
                } else {
                    url += "?" + expImg;
                }
            }

            // 重新上传模式追加 type=1
            if (reupload && !url.contains("type=1")) {
                // "&" is used because the image parameter is already in the URL by this point, so
                // a query string exists.
                url += "&type=1";
            }

            StackInfo stackInfo = new StackInfo();
            stackInfo.setUrl(url);
            stackInfo.setGroupId(groupId);
            pushStack(SalesPageFragment.PageBundle(stackInfo));
        } else {
            Intent intentFinished = new Intent();
            intentFinished.putExtra("img_path", picPath);
            getBaseActivity().setResult(Activity.RESULT_OK, intentFinished);
            getBaseActivity().finish();
        }
    }
}
