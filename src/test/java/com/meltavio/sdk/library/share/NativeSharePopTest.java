/*
 * Checks NativeSharePop's sharing and the test activity's permission button. Creating a
 * NativeSharePop either starts a share at once or refuses with a toast. The helpers idle the main
 * looper and then read the next started activity, which must be an ACTION_CHOOSER wrapping an
 * ACTION_SEND. Image shares are checked by decoding the share.png they write and sampling corner
 * pixels. The last tests drive PermissionWorker through activity lifecycles to see which activity
 * receives the request.
 */
package com.meltavio.sdk.library.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.meltavio.mutisdk.library.test.TestActivity;
import com.shouxin.mqyy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeSharePopTest {
    private ActivityController<TestActivity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        // Mounted external storage lets the share code write share.png to the external files
        // directory, where sharedImage looks for it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.meltavio.mutisdk.library.test.TestActivity");
        controller = Robolectric.buildActivity(TestActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * The nine-argument constructor acts as soon as it is created; every call here passes null as
     * the last argument.
     */
    private NativeSharePop share(int scene, int type, String title, String desc, String url, String icon, String path) {
        return new NativeSharePop(scene, type, activity, title, desc, url, icon, path, null);
    }

    /**
     * Idling first runs any posted share work; a null result means nothing was started, which
     * proves a refusal or a silent skip.
     */
    private Intent shared() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        if (chooser == null) {
            return null;
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private void assertRefused(String toast) {
        assertNull(shared());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Clearing the toast stops one refusal's text from satisfying the next check.
        ShadowToast.reset();
    }

    private Bitmap sharedImage(String type) {
        Intent send = shared();
        assertEquals(type, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must name share.png in the external files directory, the same file
        // bitMap2File writes.
        assertEquals(new File(activity.getExternalFilesDir(""), "share.png"), new File(uri.getPath()));
        return BitmapFactory.decodeFile(uri.getPath());
    }

    private static Bitmap bitmap(int w, int h, int color) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        return bmp;
    }

    /**
     * Checking the size and two opposite corners catches a wrong size and a lost corner pixel,
     * such as the green one at (29, 19) in sharesImageFile.
     */
    private static void assertImage(Bitmap bmp, int w, int h, int topLeft, int bottomRight) {
        assertEquals(w, bmp.getWidth());
        assertEquals(h, bmp.getHeight());
        assertEquals(topLeft, bmp.getPixel(0, 0));
        assertEquals(bottomRight, bmp.getPixel(w - 1, h - 1));
    }

    private void tapRequestPermission(Activity screen) {
        // The button is the first child of the first view in the content frame, so changing that
        // layout breaks every permission test.
        Button button = (Button) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("申请权限", button.getText().toString());
        button.performClick();
    }

    @Test
    public void sharesText() {
        share(0, 0, "A", "B", null, null, null);
        Intent send = shared();
        assertEquals("text/plain", send.getType());
        // Title and description are joined by one newline: A and B become A\nB.
        assertEquals("A\nB", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharesAtOnceOnlyForScenes0And1AndKnownTypes() {
        share(1, 0, "A", "B", null, null, null);
        assertEquals("A\nB", shared().getStringExtra(Intent.EXTRA_TEXT));
        // Scene 2 and type 3 are not immediate-share cases, so neither starts an activity nor
        // shows a toast, even with a link set.
        share(2, 0, "A", "B", "http://x", null, null);
        share(0, 3, "A", "B", "http://x", null, null);
        assertNull(shared());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextOrLinkToastsAndDoesNotShare() {
        // An empty title and a null description both fail the text check; for type 2 only the link
        // is checked, and an empty link is refused.
        share(0, 0, "", "B", "http://x", null, null);
        assertRefused("分享的标题或描述不能为空");
        share(0, 0, "A", null, "http://x", null, null);
        assertRefused("分享的标题或描述不能为空");
        share(0, 2, "A", "B", "", null, null);
        assertRefused("分享的链接为空");
    }

    @Test
    public void sharesImageFile() throws Exception {
        Bitmap src = bitmap(30, 20, Color.RED);
        src.setPixel(29, 19, Color.GREEN);
        File in = new File(activity.getFilesDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both an icon name and a path are given; the decoded file is what gets shared, as its
        // green corner shows.
        share(0, 1, null, null, null, "app_icon", in.getPath());
        assertImage(sharedImage("image/*"), 30, 20, Color.RED, Color.GREEN);
    }

    @Test
    public void sharesMipmapByNameOrDefault() {
        share(0, 1, null, null, null, "", null);
        // An empty icon name falls back to a 64x64 image of one colour; a named mipmap keeps its
        // own size, 48 pixels wide here, and scene 1 shares it as well.
        assertImage(sharedImage("image/*"), 64, 64, 0xFF1976D2, 0xFF1976D2);
        share(1, 1, null, null, null, "app_icon", null);
        Bitmap icon = sharedImage("image/*");
        assertEquals(48, icon.getWidth());
        assertEquals(0xFFF57C00, icon.getPixel(24, 24));
    }

    @Test
    public void unreadableImageToastsAndDoesNotShare() {
        // A path to a file that does not exist and an unknown icon name give two different toasts.
        share(0, 1, null, null, null, null, new File(activity.getFilesDir(), "none.png").getPath());
        assertRefused("获取不到分享指定路径下的图片");
        share(0, 1, null, null, null, "no_such_icon", null);
        assertRefused("获取分享图片的bitmap为空");
    }

    @Test
    public void popupButtonsDismissRegisteredPopupAndShare() {
        int[] buttons = {R.id.id_sdk_share_WX, R.id.id_sdk_share_pengyouquan, R.id.id_sdk_share_collection};
        for (int id : buttons) {
            // The eight-argument constructor builds the popup without sharing; each of the three
            // buttons shares the link as plain text and, with the popup registered by setSharePop,
            // also dismisses it.
            NativeSharePop pop = new NativeSharePop(2, activity, null, null, "http://x/" + id, null, null, null);
            pop.setSharePop(pop);
            pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            assertTrue(pop.isShowing());
            assertEquals(R.id.id_sdk_share_main_view, pop.getMainID().getId());
            pop.getContentView().findViewById(id).performClick();
            assertFalse(pop.isShowing());
            assertEquals("http://x/" + id, shared().getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void popupWithoutRegisteredPopupStaysShowingAndShares() {
        NativeSharePop pop = new NativeSharePop(0, activity, "A", "B", null, null, null, null);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.getContentView().findViewById(R.id.id_sdk_share_WX).performClick();
        // Without setSharePop the popup stays on screen after the tap, yet the share still starts.
        assertTrue(pop.isShowing());
        assertEquals("A\nB", shared().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void byteArrayUriAndSizeHelpers() {
        Bitmap bmp = bitmap(10, 5, Color.GREEN);
        byte[] png = NativeSharePop.bmpToByteArray(bmp, false);
        assertFalse(bmp.isRecycled());
        // The first four bytes are the PNG signature; passing true as the second argument recycles
        // the source bitmap, while false leaves it usable.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(png, 4));
        assertImage(BitmapFactory.decodeByteArray(png, 0, png.length), 10, 5, Color.GREEN, Color.GREEN);
        NativeSharePop.bmpToByteArray(bmp, true);
        assertTrue(bmp.isRecycled());

        Uri uri = NativeSharePop.bitmap2uri(activity, bitmap(10, 5, Color.GREEN));
        // bitmap2uri writes to the internal files directory, not the external one, and returns a
        // file URI.
        assertEquals(Uri.fromFile(new File(activity.getFilesDir(), "share.png")), uri);
        assertArrayEquals(new int[]{10, 5}, NativeSharePop.getImageWidthHeight(uri.getPath()));
        new File(uri.getPath()).delete();
        // With a directory in place of share.png the write fails and bitmap2uri returns null.
        assertTrue(new File(uri.getPath()).mkdir());
        assertNull(NativeSharePop.bitmap2uri(activity, bmp));
    }

    @Test
    public void whiteBackgroundSizesAndClipping() {
        Bitmap big = bitmap(300, 300, Color.RED);
        // A 300x300 source drawn on a 200x200 canvas is clipped; with null options a 10x10 source
        // also gets 200x200, while options with outWidth 20 and outHeight 30 set a 20x30 canvas.
        Bitmap clipped = NativeSharePop.drawableBitmapOnWhiteBg(activity, big);
        assertOnWhite(clipped, 200, 200);
        assertEquals(Color.RED, clipped.getPixel(199, 199));
        assertOnWhite(NativeSharePop.drawableBitmapOnWhiteBg(activity, bitmap(10, 10, Color.RED), null), 200, 200);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 20;
        options.outHeight = 30;
        Bitmap bounded = NativeSharePop.drawableBitmapOnWhiteBg(activity, big, options);
        assertOnWhite(bounded, 20, 30);
        assertEquals(Color.RED, bounded.getPixel(19, 29));
    }

    private static void assertOnWhite(Bitmap bmp, int w, int h) {
        assertEquals(w, bmp.getWidth());
        assertEquals(h, bmp.getHeight());
        assertEquals(Color.RED, bmp.getPixel(0, 0));
        // Robolectric records drawing operations in the bitmap's description, so this proves the
        // first operation filled the canvas white.
        assertTrue(shadowOf(bmp).getDescription().startsWith("Bitmap (" + w + " x " + h + ")draw color " + Color.WHITE));
    }

    @Test
    public void bitmapToFileAndDrawableUri() {
        NativeSharePop pop = share(2, 0, null, null, null, null, null);
        Bitmap bmp = bitmap(7, 9, Color.BLUE);
        // bitMap2File recycles the bitmap it writes, so the caller cannot draw it afterwards.
        File f = pop.bitMap2File(bmp);
        assertEquals(new File(activity.getExternalFilesDir(""), "share.png"), f);
        assertTrue(bmp.isRecycled());
        assertImage(BitmapFactory.decodeFile(f.getPath()), 7, 9, Color.BLUE, Color.BLUE);
        assertEquals("android.resource://com.shouxin.mqyy/mipmap/hand_icon_move", pop.drawableToUri().toString());
    }

    @Test
    public void requestPermissionButtonAsksForRuntimePermissions() {
        tapRequestPermission(activity);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // 100 is PermissionWorker.REQUEST_CODE; both permissions are missing at first, so both are
        // asked for in their declared order.
        assertEquals(100, request.requestCode);
    }

    @Test
    public void permissionRequestGoesToActivityInFrontForMissingOnly() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Building a second activity resumes it and makes it the worker's target, so a tap on the
        // first activity asks through the new one, and only for the permission still denied.
        ActivityController<TestActivity> front = Robolectric.buildActivity(TestActivity.class).setup();
        tapRequestPermission(activity);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        PermissionsRequest request = shadowOf(front.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // Destroying the stored activity clears the target, and the original was not resumed
        // again, so the next tap requests nothing anywhere.
        front.pause().stop().destroy();
        tapRequestPermission(activity);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertSame(request, shadowOf(front.get()).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Pausing and resuming makes the original the target again; with both permissions granted
        // nothing is missing, so no request is made.
        controller.pause().resume();
        tapRequestPermission(activity);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
