/*
 * Checks how NameQueryTask reads the avatar server's reply, and that both it and NetworkAsyncTask
 * request exactly the URL given. The first test hands encoded replies straight to onPostExecute
 * with no network. The second runs both tasks against the local game server, one after the other.
 */
package cn.midedor.sdk.v20.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.midedor.sdk.v20.Recorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import launcher.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NameQueryTaskTest {

    /** What the upload reports for this reply of the avatar server, sent XOR-10 encoded as the server does. */
    private static String heard(String reply) {
        // Every byte is XORed with 10, e.g. '{' (0x7B) becomes 'q' (0x71); the task has to undo
        // this before it can parse JSON.
        byte[] bytes = reply.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 10;
        }
        List<String> heard = new ArrayList<>();
        new NameQueryTask(new byte[1], new NameQueryTask.NameQueryCallBack() {
            public void onSuccess(String name) { heard.add(name); }
            public void onFailure() { heard.add("failure"); }
        }).onPostExecute(new String(bytes));
        // Joined with commas, so a double report shows as two entries and no report as an empty
        // string; either fails the asserts.
        return String.join(",", heard);
    }

    @Test
    public void theRepliedNameIsDecodedElseTheUploadFails() {
        assertEquals("a.png", heard("{\"ret\":\"0\",\"data\":{\"name\":\"a.png\"}}"));
        // ret may be a number and data a JSON-encoded string; the name is still found.
        assertEquals("b.png", heard("{\"ret\":0,\"data\":\"{\\\"name\\\":\\\"b.png\\\"}\"}"));
        // A ret other than 0, a missing name, a missing ret, non-JSON text and an empty reply all
        // end in failure.
        assertEquals("failure", heard("{\"ret\":\"1\",\"data\":{\"name\":\"a.png\"}}"));
        assertEquals("failure", heard("{\"ret\":\"0\",\"data\":{}}"));
        assertEquals("failure", heard("{\"data\":{\"name\":\"a.png\"}}"));
        assertEquals("failure", heard("not json"));
        assertEquals("failure", heard(""));
    }

    @Test
    public void theTasksRequestTheBareUrlTheyAreGivenEvenWithNoParameters() throws Exception {
        Phone.prepare(true);
        List<String> heard = new CopyOnWriteArrayList<>();
        new NameQueryTask(new byte[1], new NameQueryTask.NameQueryCallBack() {
            public void onSuccess(String name) { heard.add(name); }
            public void onFailure() { heard.add("failure"); }
        }).execute(Phone.serverUrl() + "/service/avatar/");
        // The order query starts only after the avatar reply has arrived, so index 0 is always the
        // name and index 1 the order reply.
        Recorder.until(() -> heard.size() == 1);
        new NetworkAsyncTask(null, new HashMap<>(), new NetworkAsyncTask.NetworkAsyncTaskCallBack() {
            public void onStart() { }
            public void onSuccess(String value) { heard.add(value); }
            public void onFailure() { heard.add("failure"); }
        }).execute(Phone.serverUrl() + "/service/orderQuery/");
        Recorder.until(() -> heard.size() == 2);
        // The name must be 32 lowercase hex digits plus .png; the message is the whole list, so a
        // missing reply shows.
        assertTrue(heard.toString(), heard.get(0).matches("[0-9a-f]{32}\\.png") && heard.get(1).contains("订单不存在"));
    }
}
