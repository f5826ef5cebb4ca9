/*
 * Template for one HTTP business call. execute copies the request's timeout and code into instance
 * fields, hands the request content to send, rejects a blank reply, and then lets the parser turn
 * the reply into the typed result. execute overwrites these fields on every call, so one instance
 * shared by two concurrent calls can send with the other call's timeout.
 */
package com.garbebex.sharkey.http;

import com.garbebex.sharkey.network.base.BusinessRequest;
import com.garbebex.sharkey.network.base.ResponseParser;
import com.garbebex.sharkey.sdk.SdkConf;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *     Http 请求模板
 */
public abstract class BaseHttpBusiness implements Business {
	
	private static final Logger log = LoggerFactory.getLogger(BaseHttpBusiness.class.getSimpleName());
	
	/** 连接超时时间 */
	protected int timeout = 20 * 1000;

	/** HTTP连接的code */
	protected int code = 0;

	/** 执行模式为2时使用正式地址，否则使用测试地址 */
    private String url = 2 == SdkConf.getExeMode() ? "http://up.gateway.example:9008/transceiver_system/gprsservlet"
            : "http://203.0.113.10:9008/transceiver_system/gprsservlet";

	public BaseHttpBusiness() {
	}

    public BaseHttpBusiness(int timeout) {
        this();
		this.timeout = timeout;
	}

	public int getTimeout() {
		return timeout;
	}

	@Override
	public <T> T execute(BusinessRequest request, ResponseParser<T> parser) throws Throwable {
		log.info("HttpBusi----req[{}] start...", request.getReqName());
		/* 获取本次连接超时时间 */
		timeout = request.getTimeout();
		code = request.getCode();
		/* 1.发送请求 */
		String respString = send(request.getContent());
		
		/* 2.解析返回数据 */
		if (StringUtils.isBlank(respString)) {
			// isBlank is true for null, "" and whitespace-only text, so all three end the call
			// here without reaching the parser.
			throw new Exception("HttpConn req[" + request.getReqName() + "] respString is null!");
		}
		
		// parse has to run before getResult, which reads what parse produced.
		parser.parse(respString);
		
		return parser.getResult();
	}
	
	public int getCode() {
		return code;
	}

	public String getUrl() {
		return url;
	}
}
