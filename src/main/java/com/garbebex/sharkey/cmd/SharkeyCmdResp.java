/*
 * Base for parsed device responses. parseResp walks a linked chain of response types: the first
 * link whose command code equals the frame's first byte splits the 5-byte header and an optional
 * extended length, then hands the payload to the subclass's parsePayload. toBytes rebuilds a frame
 * in the same layout from the stored fields.
 */
package com.garbebex.sharkey.cmd;

import com.garbebex.sharkey.support.HexUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SharkeyCmdResp {
    protected static final byte DIR_RESPONSE = 0x01;

    private static final Logger LOG = LoggerFactory.getLogger(SharkeyCmdResp.class.getSimpleName());

    protected byte cmdCode;
    
    protected byte subCode;
    protected byte dataCode;
    protected byte flag;
    protected byte[] payload;
    protected byte[] extend;
    protected SharkeyCmdResp next;
    
    /**
     * getCmdCode runs before subclass initialisers, so it must return a constant.
     */
    protected SharkeyCmdResp() {
        cmdCode = getCmdCode();
    }
    
    public static byte getDefaultDir() {
        return DIR_RESPONSE;
    }
    
    public abstract byte getCmdCode();
    
    
    public void setSubCode(byte subCode) {
        this.subCode = subCode;
    }

    public void setNext(SharkeyCmdResp next) {
        this.next = next;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte getSubCode() {
        return subCode;
    }

    public void setDataCode(byte dataCode) {
        this.dataCode = dataCode;
    }

    public byte getDataCode() {
        return dataCode;
    }
    
	/**
	 * Header bytes in order: command code, subCode (the echoed command id), dataCode, a direction
	 * that must be DIR_RESPONSE, and flag. The direction is checked before any code comparison, so
	 * a wrong direction rejects the frame for the whole chain.
	 */
	public SharkeyCmdResp parseResp(byte[] bytes) {

		if (bytes == null || bytes.length < 5) {
			LOG.error("cmd resp too short! len:{}", bytes == null ? 0 : bytes.length);
			return null;
		}

		byte dir = bytes[3];
		if (DIR_RESPONSE != dir) {
			LOG.error("cmd resp dir error! cmd:{}", HexUtils.bytesToHex(bytes));
			return null;
		}

		if (bytes[0] == cmdCode) {
			subCode = bytes[1];
			dataCode = bytes[2];
			flag = bytes[4];

			// A 5-byte frame leaves payload null and never calls parsePayload.
			if (bytes.length > 5) {
				payload = ArrayUtils.subarray(bytes, 5, bytes.length);
				// A flag of 0xFF means the payload begins with two length bytes. They are swapped
				// into extend and turned into a number through HexUtils, and that number must
				// equal the remaining payload length; otherwise the result is null.
				if (flag == (byte) 0xFF) {
					if (payload.length < 2) {
						LOG.error("extendsLen error!");
						return null;
					}
					extend = new byte[] { payload[1], payload[0] };
					payload = ArrayUtils.subarray(payload, 2, payload.length);
					if (payload.length != HexUtils.hexToInt(HexUtils.bytesToHex(extend))) {
						LOG.error("extendsLen error!");
						return null;
					}
					// Put back in wire order, so toBytes emits the length bytes exactly as
					// received.
					ArrayUtils.reverse(extend);
				}
				LOG.debug("dataPacket val:{}", HexUtils.bytesToHex(payload));
				parsePayload(payload);

			}

			return this;
		} else if (next != null) {
			return next.parseResp(bytes);

		} else {
			LOG.error("UNKNOW COMMAND TYPE: {};raw: {}", HexUtils.byteToHex(bytes[0]), HexUtils.bytesToHex(bytes));
			return null;
		}
	}
    
    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public abstract  void parsePayload(byte[] bytes);
    
    public void setExtend(byte[] extend) {
        this.extend = extend;
    }

    public byte getFlag() {
        return flag;
    }

    public byte[] getPayload() {
        return payload;
    }

    public SharkeyCmdResp getNext() {
        return next;
    }

    /**
     * The direction is always written as DIR_RESPONSE, and extend is included only when non-empty.
     * A null payload adds nothing, since commons-lang addAll treats a null array as empty.
     */
    public byte[] toBytes() {
        byte[] result;


        result = ArrayUtils.addAll(new byte[]{cmdCode}, subCode, dataCode, DIR_RESPONSE, flag);

        if (ArrayUtils.isNotEmpty(extend)) {
            result = ArrayUtils.addAll(result, extend);
        }

        result = ArrayUtils.addAll(result, payload);
        return result;
    }

    public byte[] getExtend() {
        return extend;
    }
}
