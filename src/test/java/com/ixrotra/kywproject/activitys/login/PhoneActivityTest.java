/*
 * Checks that the phone entry screen rejects a ten-digit number with a toast and starts no
 * activity, and passes an eleven-digit number to the code login screen as the phoneNumber extra.
 */
package com.ixrotra.kywproject.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixrotra.kywproject.KywTestBase;
import com.ixrotra.kywproject.R;

import org.junit.Test;

public class PhoneActivityTest extends KywTestBase {

    @Test
    public void validNumberOpensCodeLoginOtherwiseToast() {
        PhoneActivity phone = start(PhoneActivity.class, null);
        type(phone, R.id.et_phone_num, "1381234567");
        click(phone, R.id.btn_phone_confirm);
        assertEquals("输入手机号有误", toast());
        assertNull(nextIntent());
        type(phone, R.id.et_phone_num, "13812345678");
        click(phone, R.id.btn_phone_confirm);
        PhoneLoginActivity login = next(PhoneLoginActivity.class);
        assertEquals("13812345678", login.getIntent().getStringExtra("phoneNumber"));
    }
}
