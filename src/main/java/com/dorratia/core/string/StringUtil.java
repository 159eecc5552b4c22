/*
 * Collects static helpers for strings: blank and numeric checks, null/empty conversion, a rough
 * e-mail shape test, null-tolerant equality, number-to-letter mapping, and digit or space
 * filtering.
 */
package com.dorratia.core.string;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public final class StringUtil
{
	/**
	 * Blank means null, empty, or made only of characters that trim removes, so "   " counts as
	 * blank.
	 */
	public static boolean isBlank(String str)
	{
		return str == null || str.trim().isEmpty();
	}

	/**
	 * Accepts anything BigDecimal parses, such as "1e3" or "-0.5", but not surrounding spaces;
	 * null gives false.
	 */
	public static boolean isDecimal(String str)
	{
		try
		{
			new BigDecimal(str);
		} catch (NumberFormatException e)
		{
			return false;
		} catch (NullPointerException e)
		{
			return false;
		}
		return true;
	}

	public static boolean isBigInteger(String str)
	{
		try
		{
			new BigInteger(str);
		} catch (NumberFormatException e)
		{
			return false;
		} catch (NullPointerException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Double.parseDouble trims whitespace and accepts forms such as "NaN" and "Infinity", so this
	 * passes more input than isDecimal.
	 */
	public static boolean isDouble(String str)
	{
		try
		{
			Double.parseDouble(str);
		} catch (NumberFormatException e)
		{
			return false;
		} catch (NullPointerException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * 如果字符为null，返回空
	 * 
	 * @param str
	 * @return
	 */
	public static String nullToEmpty(String str)
	{
		return str == null ? "" : str;
	}

	/**
	 * 如果字符为空或长度为0或空格，返回null
	 * 
	 * @param str
	 * @return
	 */
	public static String emptyToNull(String str)
	{
		return str == null || str.trim().isEmpty() ? null : str;
	}

	public static boolean isEmail(String email)
	{
		boolean valid = false;
		try
		{
			// StringTokenizer drops empty tokens, so "a@@b.c" still yields two tokens and passes,
			// while "@b.c" yields one and fails.
			StringTokenizer st = new StringTokenizer(email, "@");
			if (st.countTokens() == 2)
			{
				st.nextToken();
				if (st.nextToken().indexOf(".") > -1)
				{
					valid = true;
				}
			}
		} catch (NullPointerException e)
		{
			valid = false;
		}

		return valid;
	}

	public static boolean equalsNullSafe(String str, String compareStr)
	{
		try
		{
			// A null str gives false even when compareStr is also null.
			return str.equals(compareStr);
		} catch (NullPointerException e)
		{
			return false;
		}
	}

	public static boolean equalsIgnoreCaseNullSafe(String str, String compareStr)
	{
		try
		{
			return str.equalsIgnoreCase(compareStr);
		} catch (NullPointerException e)
		{
			return false;
		}
	}

	/**
	 * 转换指定1~26之间的数字为字母
	 * @param digit   1~26之间的数字
	 * @param isUpper 是否是大写
	 * @return
	 */
	public static String toLetter(int digit, boolean isUpper)
	{
		String letter = "";
		if (digit >= 1 && digit <= 26)
		{
			// In base 36 the values 10 to 35 map to 'a' to 'z', so digit 1 becomes 10 and gives
			// 'a', and 26 becomes 35 and gives 'z'.
			char c = Character.forDigit(digit + 9, 36);
			if (isUpper)
			{
				c = Character.toUpperCase(c);
			}
			letter = "" + c;
		}
		else
		{
			throw new IllegalArgumentException("仅允许将1~26之间的数字转换为字母。");
		}
		return letter;
	}

	public static String digitsOnly(String code)
	{
		return Pattern.compile("[^0-9]").matcher(code).replaceAll("").trim();
	}

	public static String replaceSpaces(String str, String replaceWith)
	{
		// Only the space character is matched, and each run of spaces becomes one replaceWith
		// before trim runs, so "a   b" with "_" gives "a_b" and a leading space turns into "_"
		// instead of being dropped.
		return Pattern.compile(" +").matcher(str).replaceAll(replaceWith).trim();
	}

	public static void main(String[] args)
	{
		System.out.println(isEmail("someone@mail.example"));
		System.out.println(toLetter(1, true));
	}

}
