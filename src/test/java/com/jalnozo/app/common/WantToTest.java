package com.jalnozo.app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.test.core.app.ApplicationProvider;
import com.jalnozo.app.start.Phone;
import com.jalnozo.stubs.StubServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WantToTest {
    @Test
    public void explore() throws Exception {
        StubServer server = StubServer.start();
        Phone phone = new Phone().throughStart();
        System.out.println("top " + phone.getTop() + " " + phone.texts());
        phone.tap("study_type_report");
        System.out.println("top " + phone.getTop() + " " + phone.texts());
        phone.tap("send_btn");
        System.out.println("after send " + phone.texts());
        phone.tap("확인");
        phone.type("edit_name", "홍길동").type("edit_email", "gildong").tap("categoty_email");
        System.out.println("picker " + phone.texts());
        phone.tap("gmail.com");
        phone.type("edit_content", "단어 음성이 나오지 않습니다.").tap("check_policy").tap("check_adult");
        for (int i = 0; i < 2; i++) {
            phone.tap("upload_add");
            System.out.println("media dlg " + phone.texts());
            phone.tap("갤러리");
            try { phone.permissions(true); } catch (Exception e) { System.out.println("no prompt " + e); }
            Activity a = phone.getTop();
            ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
            System.out.println("req " + req.intent + " " + req.requestCode);
            BufferedImage img = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            Uri uri = Uri.parse("content://media/external/images/media/" + (10 + i));
            shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
            shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(uri));
            phone.settle(1500);
            System.out.println("after pick " + phone.texts());
        }
        phone.tap("send_btn").settle(3000);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " ended? " + (phone.getEnded() ? "" : phone.getTop()));
        System.out.println("inq " + server.inquiries().size());
        for (StubServer.Inquiry q : server.inquiries()) {
            System.out.println(q.fields);
            for (StubServer.Upload u : q.files) System.out.println(u.fileName + " " + u.contentType + " " + u.bytes.length);
        }
        StubServer.stop();
    }
}
