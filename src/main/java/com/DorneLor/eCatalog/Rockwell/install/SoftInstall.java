/*
 * Finds APK files on external storage, reads each one with PackageManager into an Install record,
 * compares it with any installed package of the same name, and lists the results in the given
 * ListView through the inner adapter. The constructor builds a progress dialog whose action scans
 * the storage tree and then calls init, which sorts the list, binds the adapter and installs the
 * item click handler. Clicks open a dialog whose choices end in onListItemClick, which launches,
 * installs, deletes or uninstalls. The updateInstall methods refresh entries and post to
 * updateHandler, which re-sorts and redraws. Everything works on the single shared
 * mApplicationInfo list, and appAdapter exists only after init has run.
 */
package com.DorneLor.eCatalog.Rockwell.install;

import General.Base.Tools;
import General.System.MyApplication;
import General.System.MyColor;
import General.System.MyLog;
import General.System.MyProgressDialog;
import General.System.MyProgressDialogAction;
import General.System.SystemType;
import General.View.AlertDialog.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 软件安装 类
 * 
 */
public class SoftInstall
{
	/**
	 * Used for PackageManager lookups, dialogs, toasts, resources and row colors.
	 */
	private Context context;

	/**
	 * Null until init creates it; notifyDataSetChanged checks for null, but updateHandler and the
	 * delete callbacks call it directly.
	 */
	private AppAdapter appAdapter;

	/**
	 * The list view that init binds the adapter and click listener to.
	 */
	private ListView Applist;

	/**
	 * Shared by the scan, adapter, handler and click callbacks; positions passed between them are
	 * indexes into this list, so sorting or removal changes which entry a position names.
	 */
	private ArrayList<Install> mApplicationInfo = new ArrayList<Install>();

	/**
	 * Runs my_processdialog_action; getFile posts one progress line per parsed APK to it.
	 */
	private MyProgressDialog my_progressdialog;

	/**
	 * Builder for the dialog of the most recent item click.
	 */
	private AlertDialog.Builder builder;

	/**
	 * Dialog of the most recent item click; onListItemClick dismisses it after acting.
	 */
	private AlertDialog alertDialog;

	/**
	 * The APK's versionCode is at least the installed one's but the version names differ; this
	 * value is also posted as the message code to updateHandler, which does not read the code.
	 */
	private static final int MODE_UPDATE = 0;

	/**
	 * No package with this name is installed.
	 */
	private static final int MODE_APP = 1;

	/**
	 * The installed version name equals the APK's version name.
	 */
	private static final int MODE_AGAIN_APP = 2;

	/**
	 * The installed versionCode is greater than the APK's.
	 */
	private static final int MODE_OLD = 3;

	public SoftInstall(Context context, ListView Applist)

	{
		this.context = context;
		this.Applist = Applist;
		//实例化  扫描 进度对话框
		if (my_progressdialog == null)
		{
			// The action object is already set here because instance field initializers run before
			// the constructor body.
			my_progressdialog = new MyProgressDialog(context, "本地APK文件", "扫描中 ...",
					my_processdialog_action);
		}

	}

	/**
	 * 获取列表大小
	 * 
	 * @return
	 */
	public int getApkSize()
	{
		return mApplicationInfo.size();
	}

	/**
	 * 更新 单个软件信息
	 * 
	 * @param packname 软件包名称
	 */
	public void updateInstall(String packname)
	{
		// Every entry with this package name is re-read from its own file, so several APK files of
		// one package all get a fresh type after that package is installed or removed.
		if (packname != null && packname.length() > 0)
		{
			boolean change = false;
			Install mApplication;
			for (int i = 0; i < mApplicationInfo.size(); i++)
			{
				if (mApplicationInfo.get(i).mPackageName.equals(packname))
				{
					mApplication = getFileInstall(mApplicationInfo.get(i).path);
					mApplicationInfo.set(i, mApplication);
					change = true;
				}
			}
			// A single message re-sorts the list however many entries matched.
			if (change)
				updateHandler.sendEmptyMessage(MODE_UPDATE);
		}
	}

	/**
	 * 更新 单个软件信息
	 * 
	 * @param path 软件名路径
	 * @param packname 软件包名称
	 */
	public void updateInstall(String path, String packname, int item_type)
	{
		// A null or empty path falls back to the package-name update below.
		if (path != null && path.length() > 0)
		{
			MyLog.d(SoftInstall.class, path);
			boolean change = false;
			// The file is parsed first; if it is missing or unreadable nothing in the list
			// changes.
			Install mApplication = getFileInstall(path);
			if (mApplication != null)
			{
				for (int i = 0; i < mApplicationInfo.size(); i++)
				{
					if (mApplicationInfo.get(i).path.equals(path))
					{
						// For an existing entry only its type changes, set from the caller's item
						// type (down gives MODE_APP, update gives MODE_UPDATE, ok gives
						// MODE_AGAIN_APP); any other value keeps the old type, and the freshly
						// parsed record is not stored.
						if (item_type == ApkBase.item_type_down)
							mApplicationInfo.get(i).type = MODE_APP;
						else if (item_type == ApkBase.item_type_update)
							mApplicationInfo.get(i).type = MODE_UPDATE;
						else if (item_type == ApkBase.item_type_ok)
							mApplicationInfo.get(i).type = MODE_AGAIN_APP;
						change = true;
						updateHandler.sendEmptyMessage(MODE_UPDATE);
						break;
					}
				}
				// A path that is not yet listed is appended with the type getFileInstall computed,
				// then re-sorted by the handler.
				if (change == false)
				{
					mApplicationInfo.add(mApplication);
					updateHandler.sendEmptyMessage(MODE_UPDATE);
				}
			}
		}
		else
		{
			updateInstall(packname);
		}
	}

	/**
	 * 信息改变更新
	 */
	public void notifyDataSetChanged()
	{
		if (appAdapter != null)
			appAdapter.notifyDataSetChanged();
	}

	MyProgressDialogAction my_processdialog_action = new MyProgressDialogAction()
	{
		/** 
		 * 初始化
		 */
		public void onAction()
		{
			// Scans only when SystemType.getUsbType returns true and the list is still empty, so
			// reopening the dialog does not add the same files twice.
			if (SystemType.getUsbType(context))
			{
				if (mApplicationInfo.size() <= 0)
					scanApkFiles();
			}
		}

		/**
		 * 更新进度窗口信息
		 */
		public void rePaint()
		{
			// init already shows a count or empty toast; this adds a second message when nothing
			// was found.
			init();
			if (mApplicationInfo.size() <= 0)
			{
				Toast.makeText(context, R.string.market_apk_null,
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * 更新表单信息
	 */
	private Handler updateHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Arrays.sort on objects is stable, so the three passes leave type as the main key,
			// permission count next and date last.
			Object[] appInfo = mApplicationInfo.toArray();
			Arrays.sort(appInfo, new SortUtils.CompratorByInstallDate());
			Arrays.sort(appInfo, new SortUtils.CompratorByInstallPermissions());
			Arrays.sort(appInfo, new SortUtils.CompratorByInstallType());
			// The same list object is refilled so the adapter, which reads mApplicationInfo
			// directly, sees the new order.
			mApplicationInfo.clear();
			for (int i = 0; i < appInfo.length; i++)
			{
				mApplicationInfo.add((Install) appInfo[i]);
			}
			appAdapter.notifyDataSetChanged();

		}
	};

	/**
	 * which is the chosen menu index; installed entries map 0 to launch, 1 to delete file, 2 to
	 * uninstall, while other entries map 0 to install and 1 to delete file.
	 */
	protected void onListItemClick(int which, int position)
	{
		if (mApplicationInfo.get(position).type == SoftInstall.MODE_AGAIN_APP)
		{
			switch (which)
			{
				case 0:
					PackageManager pm = context.getPackageManager();

					try
					{
						// Any exception from getting or starting the launch intent is printed and
						// the click does nothing else.
						Intent startIntent = pm
								.getLaunchIntentForPackage(mApplicationInfo
										.get(position).mPackageName);
						context.startActivity(startIntent);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				case 1:
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle("删除APK包文件");
					builder.setMessage("是否删除APK包文件"
							+ mApplicationInfo.get(position).path);
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int whichButton)
								{
									// Only a regular file is deleted, but the list entry is
									// removed and the success toast shown either way.
									File file = new File(
											mApplicationInfo.get(position).path);
									if (file.isFile())
									{
										file.delete();
									}
									mApplicationInfo.remove(position);
									appAdapter.notifyDataSetChanged();
									Toast mToast = Toast.makeText(context,
											"删除成功", Toast.LENGTH_SHORT);
									mToast.show();
								}
							});
					builder.setNegativeButton("取消", null);
					builder.setCancelable(true);
					builder.show();
					break;
				case 2:
					// ACTION_DELETE with a package: URI hands the removal to the system uninstall
					// screen.
					Uri packageURI = Uri.parse("package:"
							+ mApplicationInfo.get(position).mPackageName);
					Intent uninstallIntent = new Intent(
							Intent.ACTION_DELETE, packageURI);
					context.startActivity(uninstallIntent);
					break;

			}
		}
		else
		{
			switch (which)
			{
				case 0:
					// The stored file path is used directly as the intent data.
					Uri uri = Uri.parse(mApplicationInfo.get(position).path);
					Intent notificationIntent = new Intent(
							Intent.ACTION_VIEW, uri);
					notificationIntent.setData(uri);
					notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// The intent is pinned to the system package installer activity instead of
					// letting the system pick a handler.
					notificationIntent.setClassName(
									"com.android.packageinstaller",
									"com.android.packageinstaller.PackageInstallerActivity");

					context.startActivity(notificationIntent);
					break;
				case 1:
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle("删除APK包文件");
					builder.setMessage("是否删除APK包文件"
							+ mApplicationInfo.get(position).path);
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int whichButton)
								{
									File file = new File(
											mApplicationInfo.get(position).path);
									if (file.isFile())
									{
										file.delete();
									}
									mApplicationInfo.remove(position);
									appAdapter.notifyDataSetChanged();
									Toast mToast = Toast.makeText(context,
											"删除成功", Toast.LENGTH_SHORT);
									mToast.show();
								}
							});
					builder.setNegativeButton("取消", null);
					builder.setCancelable(true);
					builder.show();
					break;

			}
		}
		// Closes the menu or detail dialog that led here.
		alertDialog.dismiss();
	}

	/**
	 * Sorts as updateHandler does, reports the count, then builds a new adapter and click listener
	 * each time it is called.
	 */
	public void init()
	{
		if (mApplicationInfo.size() > 0)
		{
			Object[] appInfo = mApplicationInfo.toArray();
			Arrays.sort(appInfo, new SortUtils.CompratorByInstallDate());
			Arrays.sort(appInfo, new SortUtils.CompratorByInstallPermissions());
			Arrays.sort(appInfo, new SortUtils.CompratorByInstallType());

			mApplicationInfo.clear();

			for (int i = 0; i < appInfo.length; i++)
			{
				mApplicationInfo.add((Install) appInfo[i]);
			}
			Toast mToast = Toast.makeText(context, "共扫描到"
					+ mApplicationInfo.size() + "个APK安装包", Toast.LENGTH_SHORT);
			mToast.show();
		}
		else
		{
			Toast mToast = Toast.makeText(context, "存储卡没有任何APK安装包！",
					Toast.LENGTH_SHORT);
			mToast.show();
		}

		appAdapter = new AppAdapter(context);
		Applist.setAdapter(appAdapter);
		Applist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3)
			{
				if (arg1 != null)
				{
					if (mApplicationInfo.get(position).type == SoftInstall.MODE_AGAIN_APP)
					{
						builder = new AlertDialog.Builder(context);
						builder.setIcon(mApplicationInfo.get(position).mIcon);
						builder.setTitle(mApplicationInfo.get(position).mApplicationLabel);
						Resources res = context.getResources();
						// The menu entries come from a string array resource, and the tapped index
						// goes straight to onListItemClick as which.
						String[] arr = res
								.getStringArray(R.array.Soft_install_menu);
						if (mApplicationInfo.get(position).type == SoftInstall.MODE_AGAIN_APP)
							arr = res.getStringArray(R.array.Soft_unstall_menu);
						builder.setItems(arr,
								new DialogInterface.OnClickListener()
								{
									public void onClick(
											DialogInterface dialog, int item)
									{
										onListItemClick(item, position);
									}
								});
						builder.setNeutralButton(R.string.soft_items_cannel,
								null);
						alertDialog = builder.create();
						alertDialog.show();
					}
					else
					{
						builder = new AlertDialog.Builder(context);
						builder.setIcon(mApplicationInfo.get(position).mIcon);
						builder.setTitle(mApplicationInfo.get(position).mApplicationLabel);
						// The detail text re-reads the archive to count its receivers.
						builder.setMessage(getApkInfo(position));
						builder.setPositiveButton("安装",
								new DialogInterface.OnClickListener()
								{
									public void onClick(
											DialogInterface dialog,
											int whichButton)
									{
										// The install and delete buttons reuse the menu indexes 0
										// and 1 of onListItemClick.
										onListItemClick(0, position);
									}
								});
						builder.setNeutralButton("删除",
								new DialogInterface.OnClickListener()
								{
									public void onClick(
											DialogInterface dialog,
											int whichButton)
									{
										onListItemClick(1, position);
									}
								});
						builder.setNegativeButton("关闭", null);
						alertDialog = builder.create();
						alertDialog.show();
					}
				}
			}

		});

	}

	/**
	 * 获得APK安装包 信息
	 * @param position
	 * @return
	 */
	public Spanned getApkInfo(int position)
	{
		// The permission count is wrapped in font and big tags that Html.fromHtml turns into
		// colored, larger text.
		String message = "包名：" + mApplicationInfo.get(position).mPackageName
				+ "<br>" + mApplicationInfo.get(position).version
				+ "<br>共开通<font color='#00c7ff'><big>"
				+ mApplicationInfo.get(position).permissions
				+ "</big></font>个权限　　　　　";

		PackageManager pm = context.getPackageManager();
		// The archive is read again with GET_RECEIVERS; for example three declared receivers add a
		// line reporting 3 auto-start services.
		PackageInfo info = pm.getPackageArchiveInfo(
				mApplicationInfo.get(position).path, PackageManager.GET_RECEIVERS);
		ActivityInfo[] receivers = info.receivers;
		if (receivers != null)
			return Html.fromHtml(message
					+ "<br>共激活<font color='#00c7ff'><big>" + receivers.length
					+ "</big></font>个自启动服务（例如：开机、短信、来去电等自启动）");
		else
			return Html.fromHtml(message);
	}

	/**
	 * 获得 安装包信息
	 * @param path
	 * @return
	 */
	public Install getFileInstall(String path)
	{
		// Returns null when the file is missing, the archive cannot be parsed or any step throws.
		Install mApplication = null;

		File file = new File(path);
		if (file != null && file.exists())
		{
			try
			{

				PackageManager pm = context.getPackageManager();
				// GET_PERMISSIONS makes requestedPermissions available for the count below.
				PackageInfo info = pm.getPackageArchiveInfo(path,
						PackageManager.GET_PERMISSIONS);
				if (info != null)
				{
					mApplication = new Install();
					ApplicationInfo appInfo = info.applicationInfo;

					// Label and icon come from MyApplication helpers given the archive path.
					mApplication.mApplicationLabel = MyApplication
							.showUninstallAPKLabel(pm, appInfo, context,
									file.getPath());

					mApplication.mPackageName = appInfo.packageName;

					mApplication.path = file.getPath();

					mApplication.mIcon = MyApplication.showUninstallAPKIcon(pm,
							appInfo, context, file.getPath());

					mApplication.size = file.length();

					mApplication.date = file.lastModified();

					mApplication.version = "Version：" + info.versionName;

					String[] permissions = info.requestedPermissions;

					if (permissions != null)
						mApplication.permissions = permissions.length;
					else
						mApplication.permissions = 0;

					PackageInfo mPackageInformation = null;
					try
					{
						// Looks up an installed package with the same name; NameNotFoundException
						// leaves this null, which means not installed.
						mPackageInformation = pm.getPackageInfo(
								appInfo.packageName, 0);
					}
					catch (PackageManager.NameNotFoundException e)
					{
						e.printStackTrace();
					}
					if (mPackageInformation == null)
					{
						mApplication.type = MODE_APP;
						return mApplication;
					}
					String versionName_install = mPackageInformation.versionName;
					int versionCode_install = mPackageInformation.versionCode;

					String versionName = info.versionName;
					int versionCode = info.versionCode;

					// Example with installed 1.2 at code 12: an APK named 1.2 is MODE_AGAIN_APP,
					// an APK 1.3 at code 13 is MODE_UPDATE since 12 <= 13, and an APK 1.1 at code
					// 11 is MODE_OLD; equal codes with different names give MODE_UPDATE.
					if (versionName_install.equals(versionName))
					{
						mApplication.type = MODE_AGAIN_APP;
						return mApplication;
					}
					if (versionCode_install <= versionCode)
					{
						mApplication.type = MODE_UPDATE;
						return mApplication;
					}
					mApplication.type = MODE_OLD;
					return mApplication;
				}
			}
			catch (Exception e)
			{
				// 解析失败时不返回未填完的信息
				mApplication = null;
			}
		}

		return mApplication;
	}

	/**
	 * 获得 制定文件文件列表
	 * @param rootfile 制定文件
	 * @param fileExtension 符合 文件类型
	 */
	public void getFile(File rootfile, String[] fileExtension)
	{
		// Walks the tree depth first; listFiles returns null for unreadable directories, which are
		// then skipped.
		File[] files = rootfile.listFiles();
		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				try
				{
					File file = files[i];
					if (file == null)
					{
						continue;
					}
					if (file.isDirectory())
					{
						getFile(file, fileExtension);
					}
					else
					{
						try
						{
							String fName = file.getName();
							for (int j = 0; j < fileExtension.length; j++)
							{
								// The extension may appear anywhere in the name, so "a.apk.bak"
								// matches ".apk", while "a.Apk" matches neither listed extension.
								if (fName.indexOf(fileExtension[j]) != -1)
								{
									Install mApplication = getFileInstall(file
											.getPath());
									if (mApplication != null)
									{
										mApplicationInfo.add(mApplication);
										my_progressdialog
												.sendMessage("扫描："
														+ mApplication.mApplicationLabel);
									}
									// Stops after the first matching extension so a file is parsed
									// once; files that fail to parse are skipped without a
									// message.
									break;
								}
							}
						}
						catch (Exception e)
						{
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 获得安装包 APK文件列表
	 */
	private void scanApkFiles()
	{
		// The scan covers the whole external storage tree from its root.
		File file = Environment.getExternalStorageDirectory();
		String[] extension = { ".apk", ".APK" };
		getFile(file, extension);
	}

	/**
	 * Reads mApplicationInfo directly without a copy; each item id is its position.
	 */
	public class AppAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public AppAdapter(Context context)
		{
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount()
		{
			return mApplicationInfo.size();
		}

		public Object getItem(int arg0)
		{
			return mApplicationInfo.get(arg0);
		}

		public long getItemId(int arg0)
		{
			return arg0;
		}

		public View getView(final int position, View convertView, ViewGroup arg2)
		{
			ViewHolder holder;
			// New rows cache their child views in a ViewHolder tag so reused rows skip
			// findViewById.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.soft_app_install_list,
						null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView
						.findViewById(R.id.soft_app_image);

				holder.name = (TextView) convertView
						.findViewById(R.id.soft_app_name);

				holder.filepath = (TextView) convertView
						.findViewById(R.id.soft_install_filepath);

				holder.permissions = (TextView) convertView
						.findViewById(R.id.app_system_number);

				holder.num = (TextView) convertView
						.findViewById(R.id.soft_app_num);

				holder.version = (TextView) convertView
						.findViewById(R.id.soft_app_version);

				holder.size = (TextView) convertView
						.findViewById(R.id.soft_app_size);

				holder.date = (TextView) convertView
						.findViewById(R.id.soft_app_date);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			if (mApplicationInfo.get(position).mIcon != null)
				holder.iv.setImageDrawable(mApplicationInfo.get(position).mIcon);
			else
				holder.iv.setImageResource(android.R.drawable.sym_def_app_icon);

			holder.name.setText(mApplicationInfo.get(position).mApplicationLabel);
			holder.filepath.setText(mApplicationInfo.get(position).path);

			String info = "";

			long size = mApplicationInfo.get(position).size;
			final DecimalFormat decimalformat = new DecimalFormat("0.00");
			// Below 1 MB the size is whole kilobytes by integer division, e.g. 512000 bytes shows
			// 500KB; above it two decimals, e.g. 3145728 bytes shows 3.00M.
			if (size < 1024 * 1024)
				info = (size / 1024) + "KB";
			else
				info = decimalformat
						.format((float) size / (float) (1024 * 1024))
						+ "M";
			holder.size.setText(info);

			holder.version.setText(mApplicationInfo.get(position).version);
			holder.permissions.setText(""
					+ mApplicationInfo.get(position).permissions);
			// holder.date shows the install status text and color for the entry's type.
			if (mApplicationInfo.get(position).type == MODE_APP)
			{
				holder.date.setTextColor(MyColor.getRunColor(context));
				holder.date.setText("未安装");
			}
			else if (mApplicationInfo.get(position).type == MODE_AGAIN_APP)
			{
				holder.date.setTextColor(MyColor.getOtherColor(context));
				holder.date.setText("已安装");
			}
			else if (mApplicationInfo.get(position).type == MODE_UPDATE)
			{
				holder.date.setTextColor(MyColor.getInstallColor(context));
				holder.date.setText("新版本");
			}
			else
			{
				holder.date.setTextColor(MyColor.getStopColor(context));
				holder.date.setText("老版本");
			}

			// The current year text "yyyy-" and today's "MM-dd " are passed to Tools.replace_name
			// with an empty replacement against the file's modified time in yyyy-MM-dd HH:mm form.
			SimpleDateFormat format2 = new SimpleDateFormat("MM-dd ");
			SimpleDateFormat format3 = new SimpleDateFormat("yyyy-");

			String replace_date = format2.format(System.currentTimeMillis());
			String replace_year = format3.format(System.currentTimeMillis());

			SimpleDateFormat dateformat1 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			String date = dateformat1
					.format(mApplicationInfo.get(position).date);
			date = Tools.replace_name(date, replace_year, "");
			date = Tools.replace_name(date, replace_date, "");

			holder.num.setText(date);

			return convertView;
		}

		/**
		 * Row views cached per recycled row; num shows the modified time and date shows the
		 * install status.
		 */
		class ViewHolder
		{
			ImageView iv;

			TextView name;

			TextView filepath;

			TextView permissions;

			TextView num;

			TextView version;

			TextView date;

			TextView size;
		}
	}
}
