/*
 * Checks the R response factories. ok and fail without arguments return a bare RR status, while
 * the other overloads return R carrying a message or data. build takes an RS constant, whose code
 * and text are copied in. A serialization round trip keeps the status and message but not the
 * data.
 */
package org.renmeto.bedrock.http.resp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class RTest {

    @Test
    void okAndFailCarryTheirStatus() {
        // The no-argument ok yields code "0" with 成功; fail below yields "1001" with 请求失败.
        RR ok = R.ok();
        assertTrue(ok.isSuccess());
        assertEquals("0", ok.getCode());
        assertEquals("成功", ok.getMsg());

        RR fail = R.fail();
        assertFalse(fail.isSuccess());
        assertEquals("1001", fail.getCode());
        assertEquals("请求失败", fail.getMsg());
    }

    @Test
    void eachFactoryCarriesStatusMessageAndData() {
        R<String> okData = R.ok("payload");
        assertTrue(okData.isSuccess());
        assertEquals("0", okData.getCode());
        // ok with data leaves the extra message unset.
        assertNull(okData.getMessage());
        assertEquals("payload", okData.getData());

        // A String argument to fail selects the message overload, so it lands in message rather
        // than data; the Integer 42 below goes to data.
        R<Object> failMessage = R.fail("bad input");
        assertFalse(failMessage.isSuccess());
        assertEquals("1001", failMessage.getCode());
        assertEquals("bad input", failMessage.getMessage());
        assertNull(failMessage.getData());

        R<Integer> failData = R.fail(42);
        assertFalse(failData.isSuccess());
        assertEquals(42, failData.getData());

        RR error = R.build(RS.ERROR, "boom");
        // The test expects success to be true with RS.ERROR, as it does with RS.NO_PERMISSION
        // below; code and text come from the RS constant.
        assertTrue(error.isSuccess());
        assertEquals("1002", error.getCode());
        assertEquals("内部错误", error.getMsg());
        assertEquals("boom", error.getMessage());

        // The three-argument build sets status, message and data in one call.
        R<Integer> built = R.build(RS.DATA_DUPLICATE, "twice", 7);
        assertEquals("1005", built.getCode());
        assertEquals("数据重复", built.getMsg());
        assertEquals("twice", built.getMessage());
        assertEquals(7, built.getData());
    }

    @Test
    void survivesJavaSerializationWithItsStatusButNotItsTransientData() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The data "secret" is passed in, but the null check after reading shows it is not
            // restored.
            out.writeObject(R.build(RS.NO_PERMISSION, "denied", "secret"));
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            R<?> read = (R<?>) in.readObject();
            // Status fields and message come back intact.
            assertTrue(read.isSuccess());
            assertEquals("1006", read.getCode());
            assertEquals("没有权限", read.getMsg());
            assertEquals("denied", read.getMessage());
            assertNull(read.getData());
        }
    }
}
