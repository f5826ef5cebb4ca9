/*
 * Turns a raw frame received over BLE into a typed response object. Each call to parseBytes
 * creates a fresh instance of every response type and links them into one list, in the order the
 * setNext calls give, ending in null. The frame is handed to the head of that list. Each link
 * compares the frame's first byte with its own command code, and either parses the frame itself or
 * passes it to the next link. The caller gets the first link that matched, or null.
 */
package com.garbebex.sharkey.cmd;

import com.garbebex.sharkey.ble.comm.cmd.command.DataResp;
import com.garbebex.sharkey.a.d.b.command.PedoResp;
import com.garbebex.sharkey.ble.comm.cmd.command.GeneralResp;
import com.garbebex.sharkey.ble.comm.cmd.command.CallReminderResp;
import com.garbebex.sharkey.a.d.b.command.StatusResp;
import com.garbebex.sharkey.ble.comm.cmd.command.SetPedoAimResp;
import com.garbebex.sharkey.a.d.b.command.SleepResp;
import com.garbebex.sharkey.a.d.b.command.SmsNotifyResp;
import com.garbebex.sharkey.a.d.b.command.ConfigResp;
import com.garbebex.sharkey.ble.comm.cmd.command.SetTimeResp;
import com.garbebex.sharkey.ble.comm.cmd.command.misc.MiscResp;
import com.garbebex.sharkey.ble.comm.cmd.command.ControlResp;
import com.garbebex.sharkey.ble.comm.cmd.command.RecordResp;
import com.garbebex.sharkey.ble.comm.cmd.command.ErrorResp;
import com.garbebex.sharkey.ble.comm.cmd.command.EventReminderResp;
import com.garbebex.sharkey.ble.comm.cmd.command.InfoResp;
import com.garbebex.sharkey.ble.comm.cmd.command.QueryResp;
import com.garbebex.sharkey.a.d.b.command.NfcConfResp;
import com.garbebex.sharkey.ble.comm.cmd.command.ext.ExtendedResp;
import com.garbebex.sharkey.ble.comm.cmd.command.SetAlarmResp;
import com.garbebex.sharkey.ble.comm.cmd.command.ReportResp;
import com.garbebex.sharkey.ble.comm.cmd.command.SettingResp;
import com.garbebex.sharkey.ble.comm.cmd.command.ChangeNameResp;
import com.garbebex.sharkey.ble.comm.cmd.command.ChangeLanguageResp;

/**
 * The only RespConverter shown; CmdTransceiver builds one and runs every incoming frame through
 * it.
 */
public class BleRespConverter implements RespConverter {

	@Override
	public SharkeyCmdResp parseBytes(byte[] data) {
		// The chain is rebuilt on every call. A returned response is filled in place by parseResp,
		// so it is never shared with a later parse.
		QueryResp queryResp = new QueryResp();

		ControlResp controlResp = new ControlResp();

		DataResp dataResp = new DataResp();

		RecordResp recordResp = new RecordResp();

		SleepResp sleepResp = new SleepResp();
		SetAlarmResp setAlarmRes = new SetAlarmResp();
		SetTimeResp setTimeRes = new SetTimeResp();
		EventReminderResp eventReminderRes = new EventReminderResp();

		ChangeLanguageResp changeLanguageRes = new ChangeLanguageResp();
		ChangeNameResp changeNameRes = new ChangeNameResp();
		StatusResp statusResp = new StatusResp();
		SetPedoAimResp setPedoAimRes = new SetPedoAimResp();
		ConfigResp configResp = new ConfigResp();
		ReportResp reportResp = new ReportResp();
		ExtendedResp extendedResp = new ExtendedResp();
		SettingResp settingResp = new SettingResp();
		SmsNotifyResp smsNotifyResp = new SmsNotifyResp();
		CallReminderResp callReminderRes = new CallReminderResp();
		InfoResp infoResp = new InfoResp();
		PedoResp pedoResp = new PedoResp();
		MiscResp miscResp = new MiscResp();
		NfcConfResp nfcConfResp = new NfcConfResp();
		ErrorResp errorResp = new ErrorResp();
		GeneralResp generalResp = new GeneralResp();

		// Order matters only when two types report the same command code: SharkeyCmdResp.parseResp
		// returns the first match, so the earlier link wins.
		queryResp.setNext(controlResp);
		controlResp.setNext(dataResp);

		dataResp.setNext(recordResp);
		recordResp.setNext(sleepResp);
		sleepResp.setNext(setAlarmRes);

		setAlarmRes.setNext(setTimeRes);
		setTimeRes.setNext(eventReminderRes);
		eventReminderRes.setNext(changeLanguageRes);

		changeLanguageRes.setNext(changeNameRes);
		changeNameRes.setNext(statusResp);
		statusResp.setNext(setPedoAimRes);

		setPedoAimRes.setNext(configResp);

		configResp.setNext(reportResp);

		reportResp.setNext(extendedResp);

		extendedResp.setNext(settingResp);

		settingResp.setNext(smsNotifyResp);

		smsNotifyResp.setNext(callReminderRes);
		callReminderRes.setNext(infoResp);
		infoResp.setNext(pedoResp);
		pedoResp.setNext(miscResp);
		miscResp.setNext(nfcConfResp);
		nfcConfResp.setNext(errorResp);
		errorResp.setNext(generalResp);
		// With no further link, a frame nobody claims is logged as an unknown command and the
		// whole call yields null.
		generalResp.setNext(null);

		// Null means one of three things: the frame had fewer than 5 bytes, its direction byte was
		// not DIR_RESPONSE, or no link's command code matched.
		return queryResp.parseResp(data);

	}

}
