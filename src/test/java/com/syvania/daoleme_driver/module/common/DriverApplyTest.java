/*
 * Drives RegisterNextActivity, the two-tab driver application whose pages are a CarHailingFragment
 * ("网约车") and a TaxiFragment ("出租车"), against the BackendServer. openForms logs in or reuses an
 * intent, launches the forms and stores both fragments in fields. Helpers tap a view only after
 * the main looper has idled, pick a list row by its text, and answer the photo popup either with a
 * picker content Uri or by writing the camera's output file. Uploads are checked through the
 * server's images() map and the Glide drawables shown in the slots. Car series and colour reach a
 * form as EventBus events tagged with its type: 0 for hailing, 1 for taxi.
 */
package com.syvania.daoleme_driver.module.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.syvania.daoleme_driver.AppTestBase;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.receiver.CarColoEvent;
import com.syvania.daoleme_driver.receiver.CarSeriesEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver application forms, pickers, photo upload, agreement and re-apply (issue 4). */
public class DriverApplyTest extends AppTestBase {

    private RegisterNextActivity forms;
    private Fragment hailing, taxi;
    /**
     * Counts upload calls within one test; its parity picks the documents picker on even calls and
     * the camera on odd ones.
     */
    private int uploads;

    /** Logs the driver in through the login screen; returns the intent of the screen it leads to. */
    private Intent login(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
        login.findViewById(R.id.tv_login_btn).performClick();
        return nextStarted(login);
    }

    /** Opens the forms, as a driver not yet applied (13800138003) lands on them after login. */
    private void openForms() {
        openForms(login("13800138003"));
    }

    private void openForms(Intent intent) {
        assertStarted(RegisterNextActivity.class, intent);
        forms = launch(RegisterNextActivity.class, intent);
        // Fragments are matched by class among those the FragmentManager holds; hailing or taxi
        // stays null if the pager has not created that page.
        for (Fragment f : forms.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarHailingFragment) hailing = f;
            if (f instanceof TaxiFragment) taxi = f;
        }
    }

    private static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    /** Taps a view once ButterKnife takes clicks again (it drops a second click within one looper turn). */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    private static PopupWindow popup() {
        // This is the latest popup for the whole application, whichever screen opened it, so it is
        // read right after the tap that shows one.
        return shadowOf(DApp.getInstance()).getLatestPopupWindow();
    }

    /** Taps the row of the list that shows that text. */
    private static void clickRow(ViewGroup list, String text) {
        // Rows appear only once the list's data has arrived, often from a network answer, so the
        // row search waits for the first child.
        waitUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // A row matches when any view in its subtree contains the text; the first matching row
            // is the one tapped.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (found.isEmpty()) continue;
            if (list instanceof AdapterView) {
                AdapterView<?> rows = (AdapterView<?>) list;
                // An AdapterView takes item clicks at the adapter position, which is the first
                // visible position plus the child index, so child 2 under first visible 5 is
                // position 7. Any other group, such as a RecyclerView, gets a plain click on the
                // row view.
                rows.performItemClick(list.getChildAt(i), rows.getFirstVisiblePosition() + i, 0);
            } else {
                click(list.getChildAt(i));
            }
            return;
        }
        throw new AssertionError("no row " + text);
    }

    private static byte[] jpeg() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 1200x900 RGB JPEG, larger than the 800 px long side the upload checks expect, so
        // scaling by the app shows in the stored image.
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Taps the slot and answers the documents picker ("从相册选择") or the camera ("拍照") with the photo:
     * null cancels, an empty one is no image from the picker.
     */
    private void choosePhoto(Fragment f, int slot, boolean camera, byte[] photo) throws IOException {
        click(view(f, slot));
        click(popup().getContentView().findViewById(camera ? R.id.btn_take_photo : R.id.btn_pick_photo));
        // The popup button makes the app start an activity for a result; that intent is read back
        // here so the same request can be answered with receiveResult.
        Intent started = shadowOf(forms).getNextStartedActivity();
        Intent data = null;
        if (camera && photo != null) {
            // the camera writes the file behind the FileProvider Uri (content://…fileprovider/root/<path>)
            Uri out = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // What follows "/root" is the absolute file path, and the photo is written there
            // before the OK result so the app finds it.
            Files.write(new File(out.getPath().substring("/root".length())).toPath(), photo);
        } else if (photo != null && photo.length > 0) {
            // The Uri ends in the slot's resource id, so every slot gets its own Uri and stream.
            Uri uri = Uri.parse("content://media/external/images/media/" + slot);
            shadowOf(forms.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(photo));
            data = new Intent().setData(uri);
        }
        // A null photo answers RESULT_CANCELED with no data, and an empty one answers RESULT_OK
        // with no data; both paths are checked in the last test.
        shadowOf(forms).receiveResult(started, photo == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** Uploads a 1200x900 photo into the slot, from the picker and the camera in turn; returns the name it was kept under. */
    private String upload(Fragment f, int slot) throws IOException {
        Set<String> before = backend.images().keySet();
        // The first call, with uploads at 0, uses the picker; the second, at 1, uses the camera,
        // and so on in turn.
        choosePhoto(f, slot, uploads++ % 2 == 1, jpeg());
        waitUntil(() -> showsPhoto(f, slot)); // the image host's cropped thumbnail, drawn by Glide
        Set<String> names = backend.images().keySet();
        names.removeAll(before);
        // The single name added by this upload is returned; the submit test later expects the
        // stored application to hold exactly this name in the matching photo field.
        return names.iterator().next();
    }

    private static boolean showsPhoto(Fragment f, int slot) {
        // Any other drawable, or none at all, counts as no photo in the slot.
        return ((ImageView) view(f, slot)).getDrawable() instanceof GlideBitmapDrawable;
    }

    @Test
    public void formsHaveTwoTabsAndLogOut() {
        openForms();
        ViewPager pager = forms.findViewById(R.id.vp_register);
        assertEquals("网约车", pager.getAdapter().getPageTitle(0));
        assertEquals("出租车", pager.getAdapter().getPageTitle(1));
        // The tab strip's first child holds the tab views; tapping index 1 moves the pager to the
        // taxi page, and only that fragment then reports itself user-visible.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) forms.findViewById(R.id.sliding_tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(taxi.getUserVisibleHint() && !hailing.getUserVisibleHint());

        // The logout dialog's left button confirms, and the forms return to LoginActivity with the
        // session cleared.
        click(forms.findViewById(R.id.tv_header_option));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_left).performClick();
        assertStarted(LoginActivity.class, nextStarted(forms));
        assertFalse(DApp.getInstance().isLogin());
    }

    @Test
    public void carModelAndSeriesPickersFillTheForm() {
        openForms();
        // With the cached model list cleared, the picker has to fetch brands from the server, so
        // its list fills asynchronously.
        DApp.mCarModelBean = null; // brands from getCarBrand
        click(view(taxi, R.id.et_car_type));
        Intent intent = nextStarted(forms);
        assertStarted(CarModelActivity.class, intent);
        // The taxi form opens the picker with type 1, the tag that the resulting event will carry.
        assertEquals(1, intent.getExtras().getInt("type"));
        CarModelActivity picker = launch(CarModelActivity.class, intent);
        ListView brands = picker.findViewById(R.id.lv_car_models);
        waitUntil(() -> brands.getAdapter().getCount() == 6);
        View side = picker.findViewById(R.id.side_bar);
        // A touch at 3.5/26 of the side bar's height falls inside its fourth band out of 26, index
        // 3.
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, side.getHeight() * 3.5f / 26, 0));
        assertEquals(3, brands.getSelectedItemPosition()); // "D": 大众, after 奥迪, 宝马, 本田
        clickRow(brands, "本田");
        waitUntil(() -> picker.findViewById(R.id.layout_car_series).getVisibility() == View.VISIBLE);
        clickRow(picker.findViewById(R.id.lv_car_series), "雅阁");
        assertTrue(picker.isFinishing());
        // The brand and series are joined and land only in the taxi form, through the type 1
        // event.
        assertEquals("本田雅阁", text(taxi, R.id.et_car_type));

        // CarSeriesActivity launched directly with type 0 and a brand returns the chosen series as
        // the carSeries result and fills the hailing form.
        intent = new Intent(DApp.getInstance(), CarSeriesActivity.class).putExtra("type", 0).putExtra("brand", "大众");
        CarSeriesActivity series = launch(CarSeriesActivity.class, intent);
        clickRow(series.findViewById(R.id.recycler_series), "朗逸");
        assertEquals("朗逸", shadowOf(series).getResultIntent().getStringExtra("carSeries"));
        assertTrue(series.isFinishing());
        assertEquals("大众朗逸", text(hailing, R.id.et_car_type));
    }

    @Test
    public void carColorPickerFillsTheForm() {
        openForms();
        click(view(hailing, R.id.et_car_color));
        Intent intent = nextStarted(forms);
        assertStarted(CarColorActivity.class, intent);
        CarColorActivity picker = launch(CarColorActivity.class, intent);
        // The hailing form opened this picker, so the chosen colour fills that form.
        clickRow(picker.findViewById(R.id.recycler_color), "黑色");
        assertTrue(picker.isFinishing());
        assertEquals("黑色", text(hailing, R.id.et_car_color));
    }

    @Test
    public void provincePopupWritesTheAbbreviation() {
        openForms();
        click(view(hailing, R.id.tv_province_abbreviation));
        // gv_province is an AdapterView, so clickRow fires onItemClick, which writes the
        // abbreviation and dismisses the popup.
        clickRow(popup().getContentView().findViewById(R.id.gv_province), "沪");
        assertEquals("沪", text(hailing, R.id.tv_province_abbreviation));
        assertFalse(popup().isShowing());
    }

    @Test
    public void photosArePickedOrTakenCompressedAndUploaded() throws IOException {
        openForms();
        upload(hailing, R.id.iv_upload_id_card_front); // documents picker
        assertFalse(popup().isShowing());
        upload(taxi, R.id.iv_upload_service_card); // camera
        assertEquals(2, backend.images().size());
        for (byte[] kept : backend.images().values()) {
            // Each stored image is 800 px wide where the source was 1200, so the long side was
            // scaled to 800, and each fits within 100 KB (102400 bytes).
            assertEquals(800, ImageIO.read(new ByteArrayInputStream(kept)).getWidth()); // compressed: 800 px long side
            assertTrue(kept.length <= 102400);
        }
    }

    @Test
    public void anUploadLandsInTheSlotItWasPickedFor() throws IOException {
        openForms();
        byte[] photo = jpeg();
        // While this lock is held the server answers nothing, so both uploads stay pending as
        // other slots are tapped; each photo must still land in the slot it was picked for, not in
        // the slot tapped last.
        synchronized (backendState()) { // both uploads are still on their way when another slot is tapped
            choosePhoto(hailing, R.id.iv_upload_id_card_front, false, photo);
            // Tapping another slot only opens the popup; no photo is chosen for it.
            click(view(hailing, R.id.iv_upload_driving_license));
            choosePhoto(taxi, R.id.iv_upload_service_card, false, photo);
            click(view(taxi, R.id.iv_upload_operation_license));
        }
        // Leaving the synchronized block lets the server answer, so both pending uploads can
        // finish.
        waitUntil(() -> showsPhoto(hailing, R.id.iv_upload_id_card_front) && showsPhoto(taxi, R.id.iv_upload_service_card));
        assertFalse(showsPhoto(hailing, R.id.iv_upload_driving_license));
        assertFalse(showsPhoto(taxi, R.id.iv_upload_operation_license));
    }

    @Test
    public void agreementOpensWebPage() {
        openForms();
        click(view(taxi, R.id.tv_read_protocol));
        Intent intent = nextStarted(forms);
        assertStarted(WebViewActivity.class, intent);
        WebViewActivity web = launch(WebViewActivity.class, intent);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_header_title)).getText().toString());
        // The WebView is the first child of layout_content, where it is added at runtime.
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.layout_content)).getChildAt(0);
        assertEquals("https://app.example/client/rule-driver", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Each form's submit checks in the code's order: each step submits, expects the toast, then fills that part; the
     * full form is sent and opens the review status. Steps: {toast, view, text or backend field of the photo}.
     */
    @Test
    public void submitChecksEachPartInOrderThenSendsTheApplication() throws IOException {
        // Steps are listed in the order each form's submit checks them. Car type, colour and the
        // protocol checkbox carry no text because events or a click fill them, and photo steps
        // carry the server field their upload should fill.
        Object[][][] steps = {{
                {"姓名不能为空", R.id.et_name, "张三"}, {"身份证号不能为空", R.id.et_id_card, "440101199001010011"},
                {"车型不能为空", R.id.et_car_type, null}, {"车颜色不能为空", R.id.et_car_color, null},
                {"车牌号不能为空", R.id.et_car_num, "A88888"},
                {"请上传手持身份证正面", R.id.iv_upload_id_hold_card_front, "card_hand"},
                {"请上传身份证正面", R.id.iv_upload_id_card_front, "card_photo"},
                {"请上传身份证反面", R.id.iv_upload_id_card_back, "card_negative_photo"},
                {"请上传驾驶证", R.id.iv_upload_driving_license, "driver_license"},
                {"请上传行驶证", R.id.iv_upload_travel_license, "run_license"},
                {"请上传汽车强制保单", R.id.iv_upload_car_policy, "car_insurance"},
                {"请上传商业保险", R.id.iv_upload_commercial_policy, "business_insurance"},
                {"请上传人车合影照片", R.id.iv_upload_person_and_car, "car_photo"},
                {"未勾选用户协议", R.id.ck_protocol, null}}, {
                {"姓名不能为空", R.id.et_name, "李四"}, {"身份证号不能为空", R.id.et_id_card, "440101199001010022"},
                {"车型不能为空", R.id.et_car_type, null}, {"车颜色不能为空", R.id.et_car_color, null},
                {"车牌号不能为空", R.id.et_car_num, "T12345"}, {"企业全称不能为空", R.id.et_company_name, "白云出租车公司"},
                {"请上传司机准营证", R.id.iv_upload_service_card, "taxi_service_card"},
                {"请上传车辆运营证", R.id.iv_upload_operation_license, "operating_license"},
                {"请上传驾驶证", R.id.iv_upload_driving_license, "driver_license"},
                {"请上传行驶证", R.id.iv_upload_travel_license, "run_license"},
                {"未勾选用户协议", R.id.ck_protocol, null}}};
        openForms();
        Intent formsIntent = forms.getIntent();
        for (int type = 0; type < 2; type++) {
            Fragment form = type == 0 ? hailing : taxi;
            Map<String, String> photos = new HashMap<>();
            for (Object[] step : steps[type]) {
                // Every submit stops at the first unfilled part, so its toast names the part to
                // fill next, and filling that part moves the check on by one step.
                click(view(form, R.id.tv_apply_register));
                assertEquals(step[0], lastToast());
                int id = (int) step[1];
                View v = view(form, id);
                if (id == R.id.et_car_type) {
                    // Car type and colour come as events tagged with this form's type, the same
                    // way the pickers deliver them.
                    EventBus.getDefault().post(new CarSeriesEvent(type, "丰田", "卡罗拉"));
                } else if (id == R.id.et_car_color) {
                    EventBus.getDefault().post(new CarColoEvent(type, "白色"));
                } else if (v instanceof EditText) {
                    ((EditText) v).setText((String) step[2]);
                } else if (v instanceof ImageView) {
                    // photos maps each server field to the name of the upload made for it.
                    photos.put((String) step[2], upload(form, id));
                } else {
                    // The only view left is the protocol checkbox, which a click ticks.
                    click(v);
                }
            }
            // With every part filled, this submit sends the application instead of showing a
            // toast.
            click(view(form, R.id.tv_apply_register));
            Intent next = nextStarted(forms);
            assertStarted(VerifyActivity.class, next);
            assertEquals(0, next.getExtras().getInt("driver_status"));
            assertTrue(forms.isFinishing());
            JsonObject kept = backend.application("13800138003", type);
            assertEquals(steps[type][0][2], kept.get("name").getAsString());
            // The stored plate is the province abbreviation plus et_car_num; the popup is never
            // used here, so the form's initial 京 is the prefix.
            assertEquals(type == 0 ? "京A88888" : "京T12345", kept.get("car_number").getAsString());
            assertEquals("丰田/卡罗拉/白色", kept.get("brand").getAsString() + "/" + kept.get("series").getAsString()
                    + "/" + kept.get("color").getAsString());
            // The hailing form takes eight photos and the taxi form four, each compared to the
            // upload name kept for its field.
            assertEquals(type == 0 ? 8 : 4, photos.size());
            for (Map.Entry<String, String> photo : photos.entrySet()) {
                assertEquals(photo.getValue(), kept.get(photo.getKey()).getAsString());
            }
            // A successful submit finishes the forms, so a new one is opened from the saved intent
            // for the taxi round, and this reassigns forms, hailing and taxi.
            openForms(formsIntent);
        }
    }

    @Test
    public void reApplyFillsTheEarlierApplication() {
        // 13800138002's review failed, so login leads to VerifyActivity, which is launched with
        // that login's intent.
        VerifyActivity verify = launch(VerifyActivity.class, login("13800138002")); // review failed
        click(verify.findViewById(R.id.tv_apply_again));
        openForms(nextStarted(verify));
        // The earlier application loads asynchronously, so the test waits for the name before
        // checking the other fields.
        waitUntil(() -> text(hailing, R.id.et_name).equals("王芳"));
        assertEquals("440104199001011234", text(hailing, R.id.et_id_card));
        assertEquals("本田雅阁", text(hailing, R.id.et_car_type));
        assertEquals("银色", text(hailing, R.id.et_car_color));
        assertEquals("粤", text(hailing, R.id.tv_province_abbreviation));
        assertEquals("B54321", text(hailing, R.id.et_car_num));
        waitUntil(() -> showsPhoto(hailing, R.id.iv_upload_id_card_front)); // the earlier photo
        click(view(hailing, R.id.ck_protocol));
        // Only the protocol is ticked before this submit, and no photo is uploaded again, yet the
        // application still goes on to VerifyActivity.
        click(view(hailing, R.id.tv_apply_register)); // every photo of the earlier application is kept
        assertStarted(VerifyActivity.class, nextStarted(forms));
    }

    @Test
    public void pickerEventsReachOnlyTheFormOfTheirType() {
        openForms();
        // A type 0 series reaches only the hailing form and a type 1 colour only the taxi form;
        // the second pair fills the remaining fields without overwriting the first.
        EventBus.getDefault().post(new CarSeriesEvent(0, "大众", "朗逸"));
        EventBus.getDefault().post(new CarColoEvent(1, "红色"));
        assertEquals("大众朗逸/", text(hailing, R.id.et_car_type) + "/" + text(hailing, R.id.et_car_color));
        assertEquals("/红色", text(taxi, R.id.et_car_type) + "/" + text(taxi, R.id.et_car_color));
        EventBus.getDefault().post(new CarSeriesEvent(1, "日产", "天籁"));
        EventBus.getDefault().post(new CarColoEvent(0, "蓝色"));
        assertEquals("大众朗逸/蓝色", text(hailing, R.id.et_car_type) + "/" + text(hailing, R.id.et_car_color));
        assertEquals("日产天籁/红色", text(taxi, R.id.et_car_type) + "/" + text(taxi, R.id.et_car_color));
    }

    @Test
    public void cancelledUnreadableAndRefusedPhotosAreToasted() throws IOException {
        // Opening the forms from a bare intent skips login, so the server refuses the upload made
        // below.
        openForms(new Intent(DApp.getInstance(), RegisterNextActivity.class)); // no session: uploads are refused
        // A cancelled chooser is toasted and closes the popup without uploading anything.
        choosePhoto(hailing, R.id.iv_upload_car_policy, false, null);
        assertEquals("取消上传", lastToast());
        assertFalse(popup().isShowing());
        // RESULT_OK with no data from the picker is toasted as no image received.
        choosePhoto(taxi, R.id.iv_upload_service_card, false, new byte[0]);
        assertEquals("没有获取到图片", lastToast());
        choosePhoto(hailing, R.id.iv_upload_car_policy, true, jpeg());
        // A camera photo does reach the upload, so the test waits for a toast other than the
        // previous one.
        waitUntil(() -> !"没有获取到图片".equals(lastToast()));
        assertEquals("上传失败", lastToast());
        // After a refused upload the slot has no tag, and the server holds no images.
        assertNull(view(hailing, R.id.iv_upload_car_policy).getTag());
        assertTrue(backend.images().isEmpty());
    }
}
