/*
 * Drives the inquiry form on a simulated phone against a stub server that is started before each
 * test and stopped after it. A helper attaches a photo by answering the form's gallery request
 * with a generated JPEG registered under a content uri. One test fills every field, attaches two
 * photos, sends, and checks the fields and resized images the server records. Another recreates
 * the form while a sheet is open, and a third walks the refusal messages in order before a send
 * that fails with the server down.
 */
package com.jalnozo.app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import com.jalnozo.app.common.ui.want.WantToAct;
import com.jalnozo.app.start.Phone;
import com.jalnozo.stubs.StubServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the inquiry form (common/ui/want/WantToAct), its checks, photo attachments and the send to the server. */
@RunWith(RobolectricTestRunner.class)
public class WantToTest {
    /**
     * Set before each test; after a send, its recorded inquiries are read back.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** Attaches a photo as a user does: a free slot, "갤러리", and the gallery app hands back a picture (1600x1200 JPEG). */
    private byte[] attachPhoto(Phone phone, int n) throws Exception {
        phone.tap("upload_add").tap("갤러리");
        Activity form = phone.getTop();
        // The form's waiting pick request, which must ask for any image type.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        BufferedImage image = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        // Seeded by n, so each slot's pixels are fixed yet differ from the other slot's; random
        // noise keeps the JPEG large.
        Random random = new Random(n);
        for (int y = 0; y < 1200; y++) for (int x = 0; x < 1600; x++) image.setRGB(x, y, random.nextInt());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        // The uri ends in n, so two attached photos never share a uri.
        Uri uri = Uri.parse("content://media/external/images/media/" + n);
        shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Gives the form time to read the stream and show the size before the next step.
        phone.settle(1500);
        return jpeg.toByteArray();
    }

    @Test
    public void filledFormWithTwoPhotosReachesTheServer() throws Exception {
        Phone phone = new Phone().throughStart().closeDialogs().tap("불편사항 신고");
        assertTrue(phone.getTop() instanceof WantToAct);
        phone.type("edit_name", "홍길동").type("edit_email", "gildong").tap("categoty_email").tap("gmail.com");
        phone.tap("categoty_question").tap("오류 신고");
        phone.type("edit_content", "단어 음성이 나오지 않습니다.").tap("adult_visible_btn");
        assertTrue(phone.find("adult_tv").isShown()); // the 14+ arrow shows its text, the policy arrow untouched
        phone.tap("check_policy").tap("check_adult");
        // For example, two files totalling 2,700,000 bytes give 2.575 MB, then 25.75, rounded to
        // 26, shown as "2.6".
        int picked = attachPhoto(phone, 1).length + attachPhoto(phone, 2).length;
        // the size shown is the sum of the picked files, in MB to one decimal
        assertEquals(String.valueOf((float) Math.rint(picked / (1024f * 1024f) * 10) / 10f),
                ((TextView) phone.find("media_current_size")).getText().toString());

        phone.tap("보내기").settle(2000);
        StubServer.Inquiry inquiry = server.inquiries().get(0);
        assertEquals("홍길동", inquiry.fields.get("user_name"));
        // The local part is typed and the domain is chosen from a sheet, and the server gets them
        // joined with "@".
        assertEquals("gildong@gmail.com", inquiry.fields.get("user_email"));
        // The category "오류 신고" chosen above is sent as its code "1".
        assertEquals("1", inquiry.fields.get("ask_type"));
        assertEquals("VocaTepsI", inquiry.fields.get("app_code"));
        assertEquals("단어 음성이 나오지 않습니다.", inquiry.fields.get("user_content"));
        assertEquals(2, inquiry.files.size());
        for (StubServer.Upload file : inquiry.files) {
            // compressed by Compressor: a JPEG of at most 816x612
            BufferedImage sent = ImageIO.read(new ByteArrayInputStream(file.bytes));
            assertEquals("image/jpeg", file.contentType);
            // A 1600x1200 picture scaled by 0.51 gives 816x612, which keeps its 4:3 shape.
            assertEquals(816, sent.getWidth());
            assertEquals(612, sent.getHeight());
        }
        assertEquals("문의가 정상적으로 접수되었습니다.", ShadowToast.getTextOfLatestToast());
        // A successful send closes the form.
        assertFalse(phone.getTop() instanceof WantToAct);
    }

    /**
     * Taps send, expects the refusal among the on-screen texts (the texts are printed if it is
     * missing), then dismisses it with "확인" so the next attempt starts from the form.
     */
    private void refused(Phone phone, String message) {
        phone.tap("보내기");
        assertTrue(phone.texts().toString(), phone.texts().contains(message));
        phone.tap("확인");
    }

    /** Turned (the system recreates the form), an open sheet goes; opened again, its choice is taken. */
    @Test
    public void recreatedFormDropsOpenSheets() {
        Phone phone = new Phone().start(new Intent().setClassName("com.jalnozo.app.vocatepsi", WantToAct.class.getName())
                .putExtra("app_code_key", "VocaTepsI"));
        // The category sheet is open when the system recreates the form.
        phone.tap("categoty_question").recreate();
        assertFalse(phone.texts().contains("오류 신고"));
        phone.tap("categoty_question").tap("오류 신고");
        assertEquals("오류 신고", ((TextView) phone.find("categoty_question_tv")).getText().toString());
        // The same holds for the attachment sheet opened by the free slot.
        phone.tap("upload_add").recreate();
        assertFalse(phone.texts().contains("갤러리"));
    }

    @Test
    public void checksInOrderThenFailureDialog() {
        Phone phone = new Phone().start(new Intent().setClassName("com.jalnozo.app.vocatepsi", WantToAct.class.getName())
                .putExtra("app_code_key", "VocaTepsI"));
        refused(phone, "이름을 입력해주세요.");
        // The address "gmail" is still refused with the email message, while "gmail.com" below
        // passes that check.
        phone.type("edit_name", "홍길동").type("edit_email", "gildong").type("edit_address", "gmail");
        refused(phone, "이메일을 입력해주세요.");
        phone.type("edit_address", "gmail.com");
        refused(phone, "문의 내용을 입력해주세요.");
        phone.type("edit_content", "문의");
        refused(phone, "개인정보 수집 및 이용 동의를 \n확인 해주세요.");
        phone.tap("check_policy");
        refused(phone, "만 14세 이상인 경우에만 문의하실 수 있습니다.");
        phone.tap("check_adult");
        // The server is stopped before the last send, so the send fails, the form stays open and
        // no inquiry is recorded.
        StubServer.stop();
        phone.tap("보내기").settle(1500);
        assertTrue(phone.texts().contains("전송에 실패하였습니다."));
        assertTrue(phone.getTop() instanceof WantToAct);
        assertTrue(server.inquiries().isEmpty());
    }
}
