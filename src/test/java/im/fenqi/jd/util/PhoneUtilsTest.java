/*
 * Checks PhoneUtils' phone, captcha and password rules against fixed inputs.
 */
package im.fenqi.jd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone-number and captcha rules that the login and mobile-change forms rest on. */
@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {

    @Test
    public void mobileNumbers() {
        // Eleven digits starting with 1 pass, with or without +86; a leading 2 or ten digits fail.
        assertTrue(PhoneUtils.isMobileNum("13800000000"));
        assertTrue(PhoneUtils.isMobileNum("+8613800000000"));
        assertFalse(PhoneUtils.isMobileNum("23800000000"));
        assertFalse(PhoneUtils.isMobileNum("1380000000"));
        // Spaces, dashes and the +86 prefix are all removed.
        assertEquals("13800000000", PhoneUtils.replaceBlank("+86 138-0000-0000"));
    }

    @Test
    public void mobileCheckCodes() {
        // Codes by case: 6 empty, 5 too short, 1 bad format, 2 when equal to both other arguments,
        // 4 when equal only to the third once +86 is dropped, 0 when valid and different.
        assertEquals(6, PhoneUtils.checkMobileNum("", null, null));
        assertEquals(5, PhoneUtils.checkMobileNum("138", null, null));
        assertEquals(1, PhoneUtils.checkMobileNum("23800000000", null, null));
        assertEquals(2, PhoneUtils.checkMobileNum("13800000000", "13800000000", "13800000000"));
        assertEquals(4, PhoneUtils.checkMobileNum("+8613800000000", null, "13800000000"));
        assertEquals(0, PhoneUtils.checkMobileNum("13800000000", null, "13900000000"));
    }

    @Test
    public void captchaAndPassword() {
        // Four or six digits pass, five does not.
        assertTrue(PhoneUtils.isCaptchaValid("1234"));
        assertTrue(PhoneUtils.isCaptchaValid("123456"));
        assertFalse(PhoneUtils.isCaptchaValid("12345"));
        // Six Latin characters pass, three fail, and six Chinese characters fail despite their
        // count.
        assertTrue(PhoneUtils.isPasswordValid("abc123"));
        assertFalse(PhoneUtils.isPasswordValid("abc"));
        assertFalse(PhoneUtils.isPasswordValid("密码密码密码"));
    }
}
