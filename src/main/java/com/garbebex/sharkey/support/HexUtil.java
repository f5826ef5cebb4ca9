/*
 * String helpers for hex, TLV and card data: hex and decimal conversion, zero padding, fixed-width
 * splitting, amounts in hundredths shown with two decimals, digit grouping and masking. Dates
 * arrive as eight hex digits counting seconds, which decodeDateParts splits into calendar fields
 * for formatDateTime and formatTimestamp. findTagValue and extractCardNumber pick values out of
 * hex TLV text, and buildCode and decodeTrimmed turn fixed-length hex codes into display text.
 * Several helpers return null or an empty string for bad input, while hex parsing of non-hex text
 * throws NumberFormatException.
 */
package com.garbebex.sharkey.support;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class HexUtil {
  	private static final int ZERO=0;
  	private static final int ONE=1;
  	private static final int TWO=2;
  	private static final int THREE=3;
  	private static final int FOUR=4;
  	private static final int FIVE=5;

    public static String randomDigits() {
        Random rand = new Random();
        String result = "";
        for (int i = ZERO; i < 8; i++) {
            // nextInt(9) yields 0 to 8, so the digit 9 never appears.
            int number = rand.nextInt(9);
            result = result + number;
        }

        return result;
    }
    
    /**
     * Scales num by 100 and left-pads its hex form to eight digits: 1 becomes 100, hex "64",
     * result "00000064". A hex form of eight or more digits, which includes any negative product,
     * returns an empty string.
     */
    public static String toPaddedHex(int num) {
    	int a = num*100;
    	String hex = Integer.toHexString(a);
       String temp = "";
       if(hex.length()<8){
			for(int i=0;i<8-hex.length();i++){
				temp = temp+ "0";
			}
			temp = temp + hex;
			return temp;
       }
    	return "";
    }

	public static String formatAmount(long amount) {
		String strI = String.valueOf(amount);
		String strF;
		String strFA;
		// Treats amount as hundredths and puts the point two digits from the end: 5 gives "0.05",
		// 12345 gives "123.45". The negative branch counts the minus sign in the length, so -5
		// gives "-0.05" and -12 gives "-0.12".
		if (amount >= 0) {
			if (strI.length()==0) {
				strFA = "0.00";
			} else if (strI.length()==1) {
				strFA = "0.0"+amount;
			} else if (strI.length() == 2) {
				strFA = "0."+amount;
			} else{
				strFA = strI.substring(0, strI.length()-2) + "." + strI.substring(strI.length()-2);
			}
		} else {
			if (strI.length()==2) {
				strFA = "-0.0"+(-amount);
			} else if (strI.length() == 3) {
				strFA = "-0."+(-amount);
			} else{
				strFA = strI.substring(0, strI.length()-2) + "." + strI.substring(strI.length()-2);
			}
		}
		return strFA;
	}
    public static String hexToDecimal(String hexValue) {
        long longValue = Long.valueOf(hexValue,16);
        return String.valueOf(longValue);
    }

    public static String findTagValue(String hexData, String tags) {

        if (hexData == null
                || (hexData.length() == 0)
                || (hexData.length()) % 2 != ZERO ) {
            return null;
        }

        List<org.a.a.a.h> tlvNode = TlvParser.parse(hexData, tags);

        String desTag = null;
        int length = ZERO;
        String tag;
        String value;
        if (tlvNode != null) {
            length = tlvNode.size();
        }

        // The loop doesn't stop at a match, so the value of the last node whose tag text equals
        // tags, ignoring case, is returned; null when none matches or the parser gives null.
        for (int i = ZERO; i < length; i++) {
            tag = HexUtils.bytesToHex((tlvNode.get(i)).a());
            value = HexUtils.bytesToHex((tlvNode.get(i)).c());

            if (tags.equalsIgnoreCase(tag)) {
                desTag = value;
            }
        }

        return desTag;
    }
    public static List<String> splitFixed(String str, int length) {
        List<String> list = new ArrayList<String>();
        
        // Only whole chunks are taken, so "abcde" with length 2 gives "ab" and "cd"; a length of
        // zero throws ArithmeticException.
        for(int i=ZERO, j=ZERO; i < str.length()/length; i++, j=j+length) {
            list.add(str.substring(j, j+length));
        }
        
        return list;
    }

    public static long hexToLong(String hex) {
        return Long.valueOf(hex, 16);
    }
    public static String padTwoDigits(int num) {
        String str = String.valueOf(num);
        if (null == str || 0 == str.length()) {
            return "00";
        }
        if (str.length() == 1) {
            return ("0"+str);
        }
        return str;
    }
	public static String addHexByte(String hexByte, int num) {
		if(hexByte == null || hexByte.length()!= TWO){
    		return null;
    	}
		// Adds num to the byte's value and returns two lowercase hex digits: "0f" plus 1 is 16,
		// giving "10". Sums above ff, and negative ones whose hex form has eight digits, return
		// null.
		String value = Integer.valueOf(hexByte, 16) + num +"";
    	int a = Integer.valueOf(value);
    	String hex =Integer.toHexString(a);
    	
    	if(hex == null||hex.length()>2){
    		return null;
    	}
    	if(hex.length() == ONE){
    		return ("0"+hex);
    	}
    	return hex;
	}

	/**
	 * The same layout as formatAmount applied to digit text: "5" gives "0.05", "12345" gives
	 * "123.45".
	 */
	public static String toYuanString(String s) {
		if(s.length()==0){
			return "0.00";
		}
		if(s.length()==1){
			return "0.0"+s;
		}
		if (s.length() == 2) {
			return "0."+s;
		}
		s =  s.substring(0, s.length()-2) + "." + s.substring(s.length()-2);
		return s;
	}
	public static String twosComplement24(String hexByte) {
		// Subtracts the value from 2^24, so "FFFFF0" gives "16".
		return String.valueOf((long)(0x1000000) - hexToLong(hexByte));
	}

	public static String formatDateTime(String utcTime) {

		// Both date formatters accept exactly eight hex digits and return an empty string
		// otherwise.
		if (utcTime == null || utcTime.length() != 8) {
			return "";
		}

		int[] date = decodeDateParts(utcTime);
        
		return (date[ZERO] + ".") + padTwoDigits(date[ONE]) + "." + padTwoDigits(date[TWO]) + " " + padTwoDigits(date[THREE]) + ":"
				+ padTwoDigits(date[FOUR]);
	}
    public static String formatTimestamp(String utcTime) {

		if (utcTime == null || utcTime.length() != 8) {
			return "";
		}

		int[] date = decodeDateParts(utcTime);
        
		String strTime = (date[ZERO]) + padTwoDigits(date[ONE]) + padTwoDigits(date[TWO]) + padTwoDigits(date[THREE]) + padTwoDigits(date[FOUR]) + padTwoDigits(date[FIVE]);
    	System.out.println("strTime:"+strTime);
		return strTime;
	}
    // Splits a hex count of seconds counted from 1995 into year, month, day, hour, minute and second.
    public static int[] decodeDateParts(String utcTime){
    	int[] arrDate = {-1,-1,-1,-1,-1,-1,-1};
        // Radix 16; eight hex digits above 7FFFFFFF throw NumberFormatException. The seventh array
        // slot is never set and stays -1.
        int time = Integer.parseInt(utcTime.trim(), FOUR * FOUR);
		int day = (time / 60 / 60 / 24);
		arrDate[THREE]= (time / 60 / 60 % 24);
		arrDate[FOUR] = (time / 60 % 60);
		arrDate[FIVE] = (time % 60);
		// Converting day to hex and back returns day for non-negative values, and the +1 makes it
		// one-based: 0x00015180 is 86400 seconds, day 2, which decodes to year 1995, month 1, day
		// 2, 00:00:00.
		int dayN =Integer.parseInt(Integer.toHexString(day),FOUR*FOUR)+1;

		int year = 1995;
		int[] mDays = {31,28,31,30,31,30,31,31,30,31,30,31};
		// Removes whole years while dayN exceeds the year's length; every year divisible by four
		// counts as leap here.
		while (dayN > 365 && year % FOUR != ZERO || dayN > 366 && year % FOUR == ZERO) {
			
			if (year % FOUR == ZERO) {
				dayN -= 366;
			} else {
				dayN-= 365;
			}

			year += 1;
		}
		arrDate[ZERO] = year;
		int i;
		for (i = ZERO; i < 12; i++) {
			// Stops at the first month that holds dayN, giving February 29 days in those leap
			// years; otherwise subtracts the month and moves on.
			if((year%FOUR!=ZERO||i!=1) && dayN<=mDays[i] || (year%FOUR==ZERO&&i==1) && dayN<=mDays[i]+1){
				break;
			}
			if (year % FOUR == ZERO && i == 1) {
				dayN -= (mDays[i]+1);
			}
			else {
				dayN -= mDays[i];
			}
		}
		arrDate[ONE] = i + 1;
		arrDate[TWO] = dayN;
    	return arrDate;
    }
	// Reads the value of tag 5A inside a 70 template and drops its last digit.
	public static String extractCardNumber(String applicationToSelect) {
    	String strTemp=null;
    	int lenTemp=0;
    	int lenDF=0;
		if (applicationToSelect.length()<=4) {
			return "";
		}
    	// Only a 70 template supplies a length byte; any other first byte leaves lenDF at zero,
    	// strTemp empty and the result an empty string.
    	if ("70".equals(applicationToSelect.substring(0, 2))) {
    		lenDF=Integer.valueOf(applicationToSelect.substring(2, 4), 16);
		}else{
			lenDF=0;
		}
    	if (applicationToSelect.length()<4+lenDF*2) {
			return "";
		}
    	strTemp=applicationToSelect.substring(4, 4+lenDF*2);
    	int i;
    	// Checks each byte position in turn, so the first 5A byte found is taken as the tag.
    	// Example: "700A5A081234567890123456" has lenDF 10, finds 5A with length 8 and yields
    	// "123456789012345".
    	for (i = 0; i < strTemp.length()-4; i=i+2) {
			if ("5A".equalsIgnoreCase(strTemp.substring(i, i+2))) {
				 lenTemp=Integer.valueOf(strTemp.substring(i+2, i+4), 16);
				break;
			}
		}
    	if (lenTemp ==0 ) {
			return "";
		}
    	if (strTemp.length()>(i+4+lenTemp)) {
    		strTemp=strTemp.substring(i+4, i+4+lenTemp*2);
		}else {
			return "";
		}
    	return strTemp.substring(0,strTemp.length()-1);
	}

	public static String formatWithCommas(String originalString){  
		
        // Groups digits from the right, so "1234567" becomes "1,234,567"; null, empty or signed
        // text fails isNumeric and returns unchanged.
        if(StringUtils.isNumeric(originalString)){  
                String rtn = "";  
                while(originalString.length()>3){  
                        rtn = "," + originalString.substring(originalString.length() - 3) + rtn;  
                        originalString = originalString.substring(0,originalString.length()-3);  
                }  
                originalString += rtn;  
        }  
        return originalString;  
    }
	
	public static String incrementNumber(String originalString){
		if (StringUtils.isNumeric(originalString)){
			return String.valueOf(Integer.parseInt(originalString)+1);
		} else {
			return originalString;
		}
	}
	
	public static String prefixLength(final String hexString){
		if (null == hexString || 0 == hexString.length()) return null;
		
		if (0 == hexString.length() % 2) {
			// Prefixes the byte count as at least two hex digits: "A1B2" gives "02A1B2"; counts
			// above ff give three or more digits.
			String prefix = String.valueOf(Integer.toHexString(hexString.length()/2));
			String zero = "";
			if (prefix.length() < 2) {
				for (int i = 0; i < 2 - prefix.length(); i++) {
					zero += "0";
				}
				prefix = zero + prefix;
			}
			
			return prefix + hexString;
		}
		else {
			return null;
		}
	}

	public static String zerosOfHexLength(final String hexString){
		int len = Integer.valueOf(hexString, 16);
		String rtn = "";
		for (int i = 0; i < 2*len; i++) {
			rtn += "0";
		}
		return rtn;
	}

	public static String maskAllButLast4(final String pan){
		String rtn = pan;
		// "1234567890" gives "******7890"; null and strings of four or fewer characters return
		// unchanged.
		if (null != pan && pan.length() > 4) {
			String mask = "";
			for (int i = 0; i < pan.length() - 4; i++) {
				mask += "*";
			}
			rtn = mask + pan.substring(pan.length() - 4);
		}
		
		return rtn;
	}

	public static String buildCode(String strCode) {
		if (null == strCode || 16 != strCode.length()) return "";

		// Keeps the first eight characters and replaces the last eight hex digits with their
		// decimal value fitted to eight digits: "ABCDEF0100000010" gives "ABCDEF0100000016".
		String result = strCode.substring(0, 8);
		String tail = strCode.substring(8);
		tail = hexToDecimal(tail);
		tail = padToEight(tail);
		
		return result + tail;
	}
	public static String decodeTrimmed(String code) {
		if (null == code || 0 == code.length()) return "";
		
		// Strips trailing "00" pairs counted from the end; when every pair is "00", idx drops
		// below zero and code is passed on unchanged.
		int idx = code.length()-2;
		while (idx >= 0 && code.substring(idx, idx+2).equals("00")){
			idx -= 2; 
		}
		if (idx >= 0) {
			code = code.substring(0, idx+2);
		}
		return AppContextHolder.format(HexUtils.hexToText(code));
	}

	/**
	 * Shorter text gets leading zeros and longer text keeps its last eight digits, so FFFFFFFF,
	 * decimal 4294967295, becomes "94967295".
	 */
	private static String padToEight(String tail) {
		if (null == tail || 0 == tail.length()) return null;
		else if (8 == tail.length()) {
			return tail;
		}
		else if (tail.length() < 8){
			String rtn = "";
			for (int i = 0; i < 8 - tail.length(); i++) {
				rtn += "0";
			}
			return rtn+tail;
		}
		else {
			return tail.substring(tail.length()-8);
		}
	}
}
