/*
 * Lists stored alert messages of the type named by the launching intent's "messagetype" extra, one
 * row per message showing its type and date. Tapping a row opens a three-item menu to show the
 * full text, open its location, or delete it. The delete path and the item handlers share msgData,
 * which is both the adapter's backing list and the source each handler reads by row position, so
 * it must stay in step with the rows on screen.
 */
package com.lorberio.Eagleeye.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.carguard.tools.MessageTool;
import com.lorberio.carguard.tools.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlertActivity extends Activity {

	/**
	 * Backing list handed to the SimpleAdapter; deletes refill this same object rather than
	 * reassigning it.
	 */
	private List<Map<String, Object>> msgData;
	/**
	 * Paired with dataTo by position: the "messagetype" value goes to TV_alert_desc and "date" to
	 * TV_alert_date.
	 */
	private final String[] dataFrom = { "messagetype", "date" };
	private final int[] dataTo = { R.id.TV_alert_desc, R.id.TV_alert_date };

	CarGuardDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			Util.Log("AlertActivity::onCreate Enter");
		} catch (IOException e) {
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert);
		db = new CarGuardDatabase(this);
		final ListView messageList = (ListView) this
				.findViewById(R.id.LV_message);
		final String messageType = this.getIntent().getStringExtra(
				"messagetype");
		// Only messages of the requested type are loaded; the same type is reused when the list is
		// refreshed after a delete.
		msgData = db.queryMessage(messageType);
		final SimpleAdapter msgAdapter = new SimpleAdapter(this, msgData,
				R.layout.alert_item, dataFrom, dataTo) {
			@Override
			public void setViewText(TextView v, String text) {
				if (text.equals("Disparo por Puertas")) {
					text = "Disparo por Puertas";
				} else if (text.equals("Disparo por Ignicion")) {
					text = "Disparo por Ignicion";
				} else if (text.equals("Bateria Desconectada")) {
					text = "Bateria Desconectada";
				}
				else if (text.equals("Disparo por Sensor")) {
				 text = "Disparo por Sensor";
				}
				super.setViewText(v, text);
			}
		};
		messageList.setAdapter(msgAdapter);
		// The clicked row position is captured as final so the menu handler can look up the same
		// row in msgData later.
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				try {
					Util.Log("AlertActivity::onCreate Enter");
				} catch (IOException e1) {
				}
				// The order of these three items sets the "which" index in onClick, so it must
				// match the MESSAGE_ITEM_* constants tested there.
				CharSequence[] items = new CharSequence[] {
						AlertActivity.this
								.getString(R.string.alertmsg_subitem_showmsg),
						AlertActivity.this
								.getString(R.string.alertmsg_subitem_location),
						AlertActivity.this
								.getString(R.string.alertmsg_subitem_deletemsg) };

				final AlertDialog.Builder dialog = new AlertDialog.Builder(
						AlertActivity.this);
				dialog.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The message text is read when a menu item is chosen, using the position
						// captured at row click.
						String msg = (String) msgData.get(position).get(
								"message");
						switch (which) {
						case CarGuardConsts.MESSAGE_ITEM_SHOWMSG: {
							AlertDialog.Builder msgBox = new AlertDialog.Builder(
									AlertActivity.this);
							msgBox.setMessage(msg).show();
							break;
						}
						case CarGuardConsts.MESSAGE_ITEM_SHOWLOCATION: {
							// MessageTool turns the message text into a full URL, and ACTION_VIEW
							// hands it to whatever app handles that URI.
							String url = MessageTool.getFullLocateURL(msg);
							Uri uri = Uri.parse(url);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							AlertActivity.this.startActivity(it);
							break;
						}
						case CarGuardConsts.MESSAGE_ITEM_DELETEMSG: {
							Integer msgPK = (Integer) msgData.get(position)
									.get("message_id");
							// Deletion is by the row's "message_id" primary key, not by list
							// position.
							db.deleteMessage(msgPK);
							// the adapter holds the original list, so refill it in place
							List<Map<String, Object>> fresh = new ArrayList<Map<String, Object>>(
									db.queryMessage(messageType));
							// Clear, then addAll, then notify, so the adapter redraws from the
							// refreshed list it already holds.
							msgData.clear();
							msgData.addAll(fresh);
							msgAdapter.notifyDataSetChanged();
							Toast.makeText(AlertActivity.this,
									R.string.delete_msg_success,
									Toast.LENGTH_SHORT).show();
							break;
						}

						}
					}
				}).show();

			}
		});
	}

	/**
	 * Finishing on pause ends the screen whenever it leaves the foreground, so a later launch
	 * queries the messages again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		this.finish();
	}
}
