/*
 * Checks Court's alias lookup. A field with an alias prints its alias and value, as in
 * 台区编号：TQ0001. Without an alias, the raw field name is used, and a field that does not exist has a
 * null value.
 */
package com.belbetec.electricframework.apps.courtsmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belbetec.electricframework.apps.courtsmanage.model.Court;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AliasTest {
    @Test
    public void aliasesFallBackToTheFieldName() {
        Court court = new Court();
        court.setAreaNo("TQ0001");
        assertEquals("台区编号：TQ0001", court.getAliasNameAndValue("areaNo"));
        // No alias on userNo, no field named missing.
        assertEquals("userNo：", court.getAliasNameAndValue("userNo"));
        assertEquals("missing", court.getAliasName("missing"));
        assertNull(court.getFieldValue("missing"));
    }
}
