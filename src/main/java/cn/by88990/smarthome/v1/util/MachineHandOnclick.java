/*
 * Handles a click on a device CheckBox by building a ZCL command for the device named in the
 * view's content description, then passing the command to DcAction while a progress dialog is
 * shown. The constructor is private, so the only instance is the static one from getInstance. That
 * instance is replaced whenever a different context or dialog is supplied, so its DcAction always
 * belongs to the most recent context.
 */
package cn.by88990.smarthome.v1.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;

import org.apache.mina.core.buffer.IoBuffer;

public class MachineHandOnclick implements View.OnClickListener {

	private Context context;
	private Dialog progDialog;
	private static MachineHandOnclick instance = null;

	private DcAction dcAction;

	private MachineHandOnclick(Context context, Dialog progDialog) {
		this.context = context;
		this.progDialog = progDialog;
		this.dcAction = new DcAction(context);
	}

	/**
	 * A new instance is created on the first call, or whenever the context or dialog differs from
	 * the ones the current instance holds.
	 */
	public static MachineHandOnclick getInstance(Context context,
			Dialog progDialog) {
		if (instance == null || instance.context != context
				|| instance.progDialog != progDialog) {
			instance = new MachineHandOnclick(context, progDialog);
		}
		return instance;
	}

	@Override
	public void onClick(View v) {
		// When checkNet returns -1, the handler stops here with a network toast; nothing is
		// toggled or sent.
		if (NetUtil.checkNet(context) == -1) {
			ToastUtil.show(context, R.string.network_error,
					Toast.LENGTH_LONG);
		} else {
			// 从组件描述中取得设备编号和在线状态
			int DEVICE_INFO_NO = 0;
			int DEVICE_INFONET = 0;
			int OnOffStatus = 0;
			byte[] b = null;
			String des = (String) v.getContentDescription();
			try {
				// The content description must be "<device no>,<online flag>", for example "12,1";
				// a null description, a missing part or a non-number ends with the fail toast.
				DEVICE_INFO_NO = Integer.parseInt(des.split(",")[0]);
				DEVICE_INFONET = Integer.parseInt(des.split(",")[1]);
			} catch (Exception e) {
				ToastUtil.show(context, R.string.fail,
						Toast.LENGTH_LONG);
				return;
			}

			if (DEVICE_INFONET == 0) {
				ToastUtil.show(context, R.string.device_offLine_error,
						Toast.LENGTH_LONG);
			} else {
				CheckBox cb = (CheckBox) v;
				// A CheckBox flips its own state before this listener runs, so this block puts it
				// back: a box that is now checked yields status 2 and command "030101", and a box
				// that is now unchecked yields status 1 and "030102".
				if (cb.isChecked()) {
					cb.setChecked(false);
					OnOffStatus = 2;
				} else {
					cb.setChecked(true);
					OnOffStatus = 1;
				}

				String zclCmd = null;
				if (OnOffStatus == 1) {
					zclCmd = "030102";
				} else
					zclCmd = "030101";

				IoBuffer zcl = IoBuffer.allocate(17); // 最小zcl长度
				zcl.setAutoExpand(true);

				int ret = new ZCLAction(context).getZCL(zclCmd, 0, 0,
						DEVICE_INFO_NO, zcl);

				if (ret == 0) {
					try {
						MyDialog.show(context, progDialog);
					} catch (Exception e) {

					}
					// position() is the number of bytes getZCL wrote, so b is exactly that size
					// before flip switches the buffer to reading.
					b = new byte[zcl.position()];
					zcl.flip();// 准备读模式
					zcl.get(b);
					dcAction.zclControl(b, Constat.getFlag(164),
							true);

				} else {
					ToastUtil.show(context,
							R.string.system_error, Toast.LENGTH_LONG);
				}
			}

		}

	}

}
