/*
 * Sends APDUs, written as hex strings, to the connected device as SEND_APDU command requests and
 * returns the responses as hex strings. One APDU is sent as is. Several go out as one
 * FFFF-prefixed string of length-prefixed APDUs, and splitResponse cuts the reply back into parts.
 * On devices that are not ready, transceive splits APDUs longer than eight bytes into a five-byte
 * header, sent first, and a remainder sent with the header request's id. For single responses,
 * transmit strips an echoed INS byte and follows 61xx and 6Cxx status words with further requests.
 * Other helpers open and close channels, updating ApduChannelState, and request fast mode through
 * SharkeyConnection.
 */
package com.garbebex.sharkey.conn.apdu;

import com.garbebex.sharkey.conn.SharkeyConnection;
import com.garbebex.sharkey.conn.apdu.exception.ApduException;
import com.garbebex.sharkey.ble.comm.BleComm;
import com.garbebex.sharkey.conn.ble.cmd.command.CmdRequest;
import com.garbebex.sharkey.conn.ble.cmd.command.CmdResponse;
import com.garbebex.sharkey.device.profile.DeviceConnection;
import com.garbebex.sharkey.support.AppContextHolder;
import com.garbebex.sharkey.support.HexUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApduTransceiver {
	
	/**
	 * Session tag recorded by openTrafficChannel.
	 */
	private static final String trafficSession = "sharkey_traffic";
	private final static Logger logger = LoggerFactory.getLogger(ApduTransceiver.class.getSimpleName());

	public static String send(String apduCmd) throws ApduException {
		// A timeout of 0 is raised to the 5000 ms floor in transmit.
		return sendWithTimeout(apduCmd, 0);
	}

	private static String transceive(String apduCmd, int timeoutMilis, boolean multiFlag) {
		String result = "";

		// The limit counts hex characters, so 536 characters are 268 bytes; for a multi send this
		// includes the FFFF and length headers.
		if (apduCmd.length()  > 536 ) {
			logger.info("apdu lengh over 268");
			throw new ApduException("apdu lengh over 268");
		}
		// An empty or null list given to sendListWithTimeout arrives here as the empty string and
		// is rejected.
		if (apduCmd.length() == 0) {
			logger.info("apdu lengh error");
			throw new ApduException("apdu lengh is 0");
		}
		List<byte[]> sendApduList = splitApdu(apduCmd);
		byte[] baBuffer = null;
		if (sendApduList.size() == 1) {
			logger.info("totla apdu to send");
			baBuffer = transmit(sendApduList.get(0), multiFlag, null, timeoutMilis);			
			result = HexUtils.toHex(baBuffer);		
		} else {
			logger.info("split apdu to send");
			// The header part goes first, and its request id links the remainder to it.
			Map<String, Object> cmdResult = sendAndGetResult(sendApduList.get(0));
			boolean sendResult = (boolean) cmdResult.get("sendResult");
			// If the header gets no response, the remainder is not sent and result stays the empty
			// string.
			if (sendResult) {
				byte baIBuffer[] = new byte[] { (byte) cmdResult.get("id") };

				baBuffer = transmit(sendApduList.get(1), multiFlag, baIBuffer, timeoutMilis );
				result = HexUtils.toHex(baBuffer);
			}
		}
		logger.debug("APDU util respStr:{}", result);

		return result;
	}
	
	// A multi response is a sequence of 2-byte hex length headers, each followed by its response
	private static List<String> splitResponse(String respApdu, boolean multiResp) {
		List<String> result = new ArrayList<String>();

		if (!multiResp) {
			logger.debug("not multiFlag:{}", respApdu);
			result.add(respApdu);
		} else {
			logger.debug("is multiFlag:{}", respApdu);
			int startIndex = 0;
			final int hdrLen=4;
			// Example: "000290000003112233" yields "9000", then "112233"; each header counts
			// bytes, doubled here to hex characters. Malformed input throws, and
			// sendListWithTimeout catches it.
			while (startIndex < respApdu.length()) {
				final String hdr = respApdu.substring(startIndex, startIndex + hdrLen);
				int respLen = Integer.parseInt(hdr, 16) * 2;
				result.add(respApdu.substring(startIndex + hdrLen, startIndex + hdrLen + respLen));

				startIndex += hdrLen + respLen;
			}
		}

		return result;
	}	
	


	public static List<String>  sendList(List<String> apduCmds) throws ApduException {
		return sendListWithTimeout(apduCmds, 0);
	}
	
	public static List<String>  sendListWithTimeout(List<String> apduCmds, int timeout) throws ApduException {
		
		String result = null;
		String sendApduStr = "";
		boolean multiFlag = false;		
			
		if(apduCmds !=null &&apduCmds.size()>0){
			if(apduCmds.size()==1){
				sendApduStr = apduCmds.get(0);
			}else {
					// several commands go out as FFFF followed by length-prefixed APDUs
					multiFlag = true;
					sendApduStr ="FFFF";
					String apduStrLen;
					for(String singleApduCmd:apduCmds){
						// Example: "0084000008" (5 bytes) and "00B0000000" give
						// "FFFF00050084000008000500B0000000". Because toHexString is lowercase, a
						// 10-byte APDU gets the header "000a".
						apduStrLen = Integer.toHexString(singleApduCmd.length()/2);
						sendApduStr +=  String.format("%4s",apduStrLen).replace(" ","0") + singleApduCmd;					
					}					
			}
	
		}
		
		result =  transceive(sendApduStr, timeout,  multiFlag);  
    		
		try {
			// A parse failure yields null instead of an exception.
			return splitResponse(result, multiFlag);
		}		
		catch (Exception ex) {
			logger.error("parser apdu resp exception!!",ex);
			return null;
		}
	}
	

	
	/**
	 * Sent without a timeout set; sendResult is false when no response came back.
	 */
	private static Map<String, Object> sendAndGetResult(byte[] sendApdu) {
		CmdRequest cmdReq = new CmdRequest(CmdRequest.RequestType.SEND_APDU,sendApdu, false);
		CmdResponse ableResult = (CmdResponse) cmdReq.send();
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("sendResult", ableResult != null);
		result.put("id", cmdReq.getId());
		return result;
	}
	
	/**
	 * SW1 is the second-to-last byte: 97 is 0x61 and 108 is 0x6C. The data must hold at least two
	 * bytes.
	 */
	private static boolean needsGetResponse(CmdResponse response) {
		final byte[] respUsefulData = response.getData();
		byte sw1 = respUsefulData[respUsefulData.length - 2];
		if (97 == sw1) {
			logger.info("apdu resp with 61xx");
			return true;
		} else if (108 == sw1) {
			logger.info("apdu resp with 6cxx");
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Example: a response ending 61 1A gives the GET RESPONSE 00C000001A. A response ending 6C 10
	 * to 00B0000000 gives 00B0000010, the sent command with its last byte replaced by SW2. Any
	 * other SW1, or an exception, yields null.
	 */
	private static byte[] buildGetResponse(CmdRequest apduCmd, CmdResponse response) {
		try{
			byte[] ableUsefulData = response.getData();
			byte sw1 = ableUsefulData[ableUsefulData.length - 2];
			byte sw2 = ableUsefulData[ableUsefulData.length - 1];
			byte[] baGetresponse;
			String lenStr;
			if (97 == sw1) {
				logger.info("gen 61xx apdu");
				baGetresponse = new byte[] { 0x00, (byte) 0xC0, 0x00, 0x00 };
				// The & 0xff turns a negative byte such as 0x9A into 154, so toHexString gives
				// "9a" rather than eight digits; a one-digit result is padded.
				lenStr = Integer.toHexString(((Byte)sw2).intValue() & 0x00ff);
				if (lenStr.length() < 2) {
					lenStr = "0"+lenStr;
				}
				String respStr =  HexUtils.toHex(baGetresponse) + lenStr;
				baGetresponse = HexUtils.fromHex(respStr);
				return baGetresponse;
			}else if (108 == sw1) {
				logger.info("gen 6cxx apdu");
				byte[] baSendApdu = apduCmd.getBytes();
				baGetresponse = baSendApdu;
				baGetresponse[baGetresponse.length - 1] = sw2;
			} else{
				logger.info("resp not 61xx nor  6cxx ,error,return null");
				baGetresponse = null;
			}
			return baGetresponse;
			
		}
		catch(Exception e){
			logger.error("gen 61xx、6cxx",e);
			return null;
		}
		
		
	}
	
	private static boolean isIns(CmdRequest apduCmd, CmdResponse responseApdu) {
		// Devices reporting ready never have an echo checked and get false. Otherwise the
		// command's INS, its byte 1, is compared with the first response byte.
		if(BleComm.getDevice().isReady()){
			logger.debug("7816 no ins in head.");
		}else{
			final  byte[] baSendApdu = apduCmd.getBytes();
			final byte sApduIns = baSendApdu[1];
			final  byte[] data = responseApdu.getData();
			final byte sRespApduIns = data[0];
			if (sApduIns == sRespApduIns) {
				return true;
			}
		}
				
		return false;
	}
	
	
	private static byte[] extractIns(final CmdResponse responseApdu) {
		String respStr = HexUtils.toHex(responseApdu.getData());
		// Drops the first byte by cutting two hex characters.
		return HexUtils.fromHex(respStr.substring(2, respStr.length()));
	}

	
	

	private static byte[] transmit(byte[] apduCmd, boolean multiFlag, byte[] serialNo,int timeoutMilis) {

		// Any timeout below 5000 ms, including 0, is raised to 5000.
		if(timeoutMilis<5000){
			timeoutMilis = 5000;
			logger.warn("APDU timeout less than 5000ms, set to 5000ms!");
		}
		
		byte[] baBuffer = null;
		CmdRequest cmdReq = new CmdRequest(CmdRequest.RequestType.SEND_APDU,apduCmd, false);
		
		cmdReq.setTimeout(timeoutMilis);

		
		// Only the remainder of a split APDU passes a serial number, and its first byte becomes
		// the request id.
		if (serialNo != null){
			cmdReq.setId(serialNo[0]);
		}
		CmdResponse response = (CmdResponse) cmdReq.send();
		
		CmdRequest curReq = cmdReq;
		CmdResponse curResp = response;

		byte[] respData = null;

		if (curResp != null) {
			respData = curResp.getData();
			if (respData == null || respData.length == 0) {
				logger.info("apdu resp is null!!");
				return null;
			}
		} else {
			logger.info("apdu resp is null!!");
			return null;
		}
		
		// Multi responses are returned raw, for splitResponse to cut up.
		if (multiFlag) {
			logger.info("multi  apdu resp ,not check INS、61xx、6cxx,return apdu resp!!");
			baBuffer = curResp.getData();
		} else {
			String resultLog;
			// Repeats GET RESPONSE or corrected-Le requests until the status word is neither 61xx
			// nor 6Cxx. A null response inside the loop returns null; a null rebuilt command is not
			// handled here.
			while (true) {
				logger.info("single  apdu resp ,check is INS");
				if (isIns(curReq, curResp)) {
					logger.info("is INS,deal INS");
					// The stripped data replaces the response data before the status word is read
					// from it.
					curResp.setData(extractIns(curResp));
					if (!needsGetResponse(curResp)) {
						resultLog = "apdu resp without 61xx or 6cxx,return resp";
						break;
					}
					logger.info("apdu resp with 61xx or 6cxx,deal 61xx or 6cxx");
				} else {
					if (!needsGetResponse(curResp)) {
						resultLog = "single  apdu resp ,not  INS、61xx、6cxx,return apdu resp!!";
						break;
					}
					logger.info("apdu resp with 61xx or 6cxx,deal 61xx or 6cxx!!");
				}
				// The next request is built from the latest pair, so a 6Cxx retry copies the most
				// recent command.
				apduCmd = buildGetResponse(curReq, curResp);
				logger.info("resend apdu:" + HexUtils.toHex(apduCmd));
				curReq = new CmdRequest(CmdRequest.RequestType.SEND_APDU,apduCmd, false);
				curReq.setTimeout(timeoutMilis);
				curResp = (CmdResponse) curReq.send();
				if (curResp == null) {
					logger.info("apdu resp is null!!");
					return null;
				}
			}
			logger.info(resultLog);
			baBuffer = curResp.getData();
		}
		
		return baBuffer;

	}
		
	/**
	 * On ready devices the whole string is one entry. Otherwise strings longer than 16 hex
	 * characters are cut after 10, so "00A40400081122334455667788" becomes "00A4040008" and
	 * "1122334455667788"; shorter strings stay whole.
	 */
	private static List<byte[]> splitApdu(String apduStr) {

		List<byte[]> apduList = new ArrayList<byte[]>();
		byte[] baTmp =null;
		if(BleComm.getDevice().isReady()){
			logger.debug("7816 apdu not need split!!");
			baTmp = HexUtils.fromHex(apduStr);
		}else{
				final int hdrLen = 10;
				final int maxLen = 8;
				
				if(apduStr.length()> maxLen * 2){
					logger.info("device type=W1,device version<1.68,apdu length>8; apdu need split!!");
							final String hdrApdu = apduStr.substring(0, hdrLen);
							final String trailerApdu = apduStr.substring(hdrLen,apduStr.length());
							baTmp = HexUtils.fromHex(hdrApdu);
							apduList.add(baTmp);		
							baTmp = HexUtils.fromHex(trailerApdu);
				}else{
							baTmp = HexUtils.fromHex(apduStr);
						}
	
		}
		apduList.add(baTmp);
		return apduList;
	}
	

	/**
	 * Wraps one APDU as a single-element list, so no FFFF framing is used and the reply is not
	 * split.
	 */
	public static String sendWithTimeout(String apduCmd, int timeoutMilis) throws ApduException {
		List<String> apduCmds = new ArrayList<>();
		apduCmds.add(apduCmd);
		List<String> response = sendListWithTimeout(apduCmds, timeoutMilis);
		if (response != null && response.size() > 0) {
			return response.get(0);
		}
		return null;
	}
	
	/**
	 * Makes sure that APDU traffic runs in fast mode.
	 * @return true if no switch is needed or the switch to fast mode succeeded
	 */
	public static boolean ensureFastMode(){
		return switchToFastMode(true);
	}
	
	public static boolean closeChannel(CmdRequest closeApdu) {
		logger.info("close apdu channel");
		// Any non-null response counts as closed; its data is not inspected.
		CmdResponse response = (CmdResponse) closeApdu.send();
		if(response !=null){
			ApduChannelState.close();
			logger.info("close apdu channel  success!");
			return true;
		}else{
			logger.info("close apdu channel fail");
			return false;
		}
	}
	
	public static boolean openChannel(CmdRequest openApdu, String session) {
		logger.info("open apdu channel");
		boolean ret = false;
		CmdResponse response =  (CmdResponse) openApdu.send();
		if(response == null){
			logger.info("open apdu channel fail");
			return false;
		}else{
			final String data = HexUtils.toHex(response.getData());			
			// Only response data whose hex string equals CmdResponse.OPEN_OK, ignoring case, marks
			// the channel open under the given session.
			if (CmdResponse.OPEN_OK.equalsIgnoreCase(data)) {
				ret = true;
				ApduChannelState.open(session);
				logger.info("open apdu channel  success!");
			} else {
				logger.info("open apdu channel fail");
			}
		}

		return ret;
	}
	
	private static boolean switchToFastMode(boolean blackForbidden) {
			logger.info("query ble speed mode ");
			try {
				SharkeyConnection conn = SharkeyConnection.getInstance();
				DeviceConnection devConn = conn.getCurrentDevice();
				if(devConn == null){
					return false; 
				}
				// Type 2 devices whose version matches "1.67" according to isSameVersion return
				// true without switching, as does a speed value of 3.
				if(devConn.getType() == 2 && AppContextHolder.isSameVersion("1.67", devConn.getVersion())){
					logger.info("old ver w1, no need turn to fast!");
					return true;
				}
				
				if(devConn.getSpeed().getValue() == 3){
					return true;
				}
				logger.info("query ble speed mode result not fast model,need turn to fast ");
				// The blocking disconnect and reconnect in SharkeyConnection.toFastMode decides
				// the result; any exception becomes false.
				return conn.toFastMode(blackForbidden);
				
			} catch (Exception e) {
				logger.error("turn to fast ble model error!", e);
				return false;
			}
	}
	
	public static boolean openTrafficChannel() {
		return ApduTransceiver.openChannel(new CmdRequest(CmdRequest.RequestType.OPEN_CHANNEL,null, false), trafficSession);
	}
	
	public static boolean closeTrafficChannel() {
		return ApduTransceiver.closeChannel(new CmdRequest(CmdRequest.RequestType.CLOSE_CHANNEL,null, false));
	}
	
	
	public static String sendWithFlag(String apduCmd, int timeoutMilis) {
		boolean multiFlag = false;
		// The caller's string is sent as is: a leading FFFF in any case marks it as multi, and the
		// reply comes back unsplit, length headers included.
		if(StringUtils.isNotBlank(apduCmd) && StringUtils.startsWithIgnoreCase(apduCmd,"FFFF")){
			multiFlag = true;
		}
		return  transceive(apduCmd, timeoutMilis, multiFlag);  

	}
}
