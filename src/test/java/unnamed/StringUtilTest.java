package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** StringUtil's rules, which the stores and the number checks of every job rest on (no app start). */
public class StringUtilTest {
	@Test
	public void splitKeepsEmptyPiecesAndTheNumberChecks() {
		assertArrayEquals(new String[] {"a", "b", "1", "", "", ""}, StringUtil.split("a,b,1,,,", ","));
		assertArrayEquals(new String[] {"", "x", ""}, StringUtil.split("~^~^x~^~^", "~^~^"));
		assertNull(StringUtil.split(null, ","));
		assertTrue(StringUtil.isDigits("0123456789"));
		assertFalse(StringUtil.isDigits("139 0000"));
		assertTrue(StringUtil.isValidNumber("13900000000#13800000000"));
		assertFalse(StringUtil.isValidNumber(""));
		assertFalse(StringUtil.isValidNumber(null));
		assertFalse(StringUtil.isValidNumber("1390000000a"));
	}
}
