package com.QuabeLio.BunkMasterFree.util;

import android.content.Context;
import android.os.Environment;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.FolderBean;
import com.QuabeLio.BunkMasterFree.Model.NoteBean;
import com.QuabeLio.BunkMasterFree.Model.RecordDetailsBean;
import com.QuabeLio.BunkMasterFree.Model.SettingsBean;
import com.QuabeLio.BunkMasterFree.Model.StatusBean;
import com.QuabeLio.BunkMasterFree.Model.SubjectBean;
import com.QuabeLio.BunkMasterFree.Model.TimeTableBean;
import com.QuabeLio.BunkMasterFree.Storage.Details;
import com.QuabeLio.BunkMasterFree.Storage.Folders;
import com.QuabeLio.BunkMasterFree.Storage.Note;
import com.QuabeLio.BunkMasterFree.Storage.RecordDetails;
import com.QuabeLio.BunkMasterFree.Storage.Settings;
import com.QuabeLio.BunkMasterFree.Storage.Status;
import com.QuabeLio.BunkMasterFree.Storage.Subject;
import com.QuabeLio.BunkMasterFree.Storage.TimeTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's storage. Each value is serialized to its own file in the app's private files, notes
 * as "<id>.qbn" under Notes/. Most callers build this in a field initialiser, before the activity
 * has a base context, so the context is only used inside the members.
 */
public class FileOp {

	/**
	 * Files of the older Storage.* forms, read by convertToBeans and backed up by copy.
	 */
	public static final String OLD_DETAILS = "details";
	public static final String OLD_SUBJECT = "subject";
	public static final String OLD_STATUS = "status";
	public static final String OLD_TIMETABLE = "timetable";
	public static final String OLD_RECORD_DETAILS = "record_details";
	public static final String OLD_SETTINGS = "settings";
	public static final String OLD_FOLDERS = "folders";

	private static final String VOP = "vop";
	private static final String TODAY = "today";
	private static final String DETAILS = "details_bean";
	private static final String SUBJECT = "subject_bean";
	private static final String STATUS = "status_bean";
	private static final String TIMETABLE = "timetable_bean";
	private static final String RECORD_DETAILS = "record_details_bean";
	private static final String SETTINGS = "settings_bean";
	private static final String FOLDERS = "folder_bean";

	/**
	 * Everything copy() backs up.
	 */
	private static final String[] STORED = {VOP, TODAY, DETAILS, SUBJECT, STATUS, TIMETABLE,
			RECORD_DETAILS, SETTINGS, FOLDERS, OLD_DETAILS, OLD_SUBJECT, OLD_STATUS, OLD_TIMETABLE,
			OLD_RECORD_DETAILS, OLD_SETTINGS, OLD_FOLDERS};

	private static final String PATH_EX = "/Quabelio/BunkMasterFree/";

	private Context context;

	public FileOp(Context context) {
		this.context = context;
	}

	/**
	 * @return the setup progress, -1 when none was stored
	 */
	public int readVop() {
		Object vop = readObject(file(VOP));
		return vop == null ? -1 : (Integer) vop;
	}

	public void writeVop(int vop) {
		writeObject(file(VOP), vop);
	}

	/**
	 * @return the last day saved from the Today screen ("d-m-yyyy"), "" when none was stored
	 */
	public String readToday() {
		Object today = readObject(file(TODAY));
		return today == null ? "" : (String) today;
	}

	public void writeToday(String today) {
		writeObject(file(TODAY), today);
	}

	public DetailsBean readDetailsBean() {
		return (DetailsBean) readObject(file(DETAILS));
	}

	public void writeDetailsBean(DetailsBean details) {
		writeObject(file(DETAILS), details);
	}

	public SubjectBean readSubjectBean() {
		return (SubjectBean) readObject(file(SUBJECT));
	}

	public void writeSubjectBean(SubjectBean sub) {
		writeObject(file(SUBJECT), sub);
	}

	public StatusBean readStatusBean() {
		return (StatusBean) readObject(file(STATUS));
	}

	public void writeStatusBean(StatusBean stat) {
		writeObject(file(STATUS), stat);
	}

	public TimeTableBean readTimetableBean() {
		return (TimeTableBean) readObject(file(TIMETABLE));
	}

	public void writeTimeTableBean(TimeTableBean timeTable) {
		writeObject(file(TIMETABLE), timeTable);
	}

	public RecordDetailsBean readRecordDetailsBean() {
		return (RecordDetailsBean) readObject(file(RECORD_DETAILS));
	}

	public void writeRecordDetailsBean(RecordDetailsBean recDetails) {
		writeObject(file(RECORD_DETAILS), recDetails);
	}

	public SettingsBean readSettingsBean() {
		return (SettingsBean) readObject(file(SETTINGS));
	}

	public void writeSettingsBean(SettingsBean settings) {
		writeObject(file(SETTINGS), settings);
	}

	public FolderBean readFolderBean() {
		return (FolderBean) readObject(file(FOLDERS));
	}

	/**
	 * @return the note, or null when the file is missing or holds the older Note form
	 */
	public NoteBean readNoteBean(String fileName) {
		Object note = readObject(new File(notesDir(), fileName));
		return note instanceof NoteBean ? (NoteBean) note : null;
	}

	public void writeNoteBean(String fileName, NoteBean note) {
		notesDir().mkdirs();
		writeObject(new File(notesDir(), fileName), note);
	}

	/**
	 * Reads a note file stored in the older Storage.Note form; null when it holds none.
	 */
	public Note readNote(String fileName) {
		Object note = readObject(new File(notesDir(), fileName));
		return note instanceof Note ? (Note) note : null;
	}

	/**
	 * @return the names ("<id>.qbn") of the stored notes, empty when there are none
	 */
	public List<String> readfiles() {
		List<String> files = new ArrayList<String>();
		String[] names = notesDir().list();
		if (names != null) {
			for (String name : names) {
				if (name.endsWith(".qbn"))
					files.add(name);
			}
		}
		Collections.sort(files);
		return files;
	}

	/**
	 * @return one more than the highest stored note id, so no stored note has it
	 */
	public int readFileIdNew() {
		int id = 1;
		for (String name : readfiles()) {
			try {
				int used = Integer.parseInt(name.substring(0, name.length() - 4));
				if (used >= id)
					id = used + 1;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	/**
	 * Copies every stored note to the external Quabelio/BunkMasterFree/Notes/ folder.
	 */
	public void exportNote() {
		File exNotes = new File(Environment.getExternalStorageDirectory() + PATH_EX + "Notes/");
		exNotes.mkdirs();
		for (String name : readfiles()) {
			copyFile(new File(notesDir(), name), new File(exNotes, name));
		}
	}

	/**
	 * Backs the stored files (beans and older forms) up to the external Backups folder.
	 */
	public void copy() {
		File backups = new File(Environment.getExternalStorageDirectory() + PATH_EX + "Backups/");
		// BackupOp makes only the last folder of the path.
		backups.getParentFile().mkdirs();
		new BackupOp(context);
		for (String name : STORED) {
			if (file(name).exists())
				copyFile(file(name), new File(backups, name));
		}
	}

	/**
	 * Turns each file of the older Storage.* forms into its bean when the bean is not stored yet.
	 * Timetable cells hold subject names there and subject indices in the bean, so subjects are
	 * converted first.
	 */
	public void convertToBeans() {
		try {
			if (toConvert(OLD_DETAILS, DETAILS)) {
				Details old = (Details) readObject(file(OLD_DETAILS));
				DetailsBean details = new DetailsBean();
				details.setName(old.name);
				details.setSemester(old.semester);
				details.setCollege(old.college);
				details.setMinPercent(Integer.parseInt(old.minPercent));
				details.setHoursPerDay(Integer.parseInt(old.hoursPerDay));
				details.setWeekDays(Integer.parseInt(old.weekDays));
				details.setNoOfSubjects(Integer.parseInt(old.subjects));
				writeDetailsBean(details);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (toConvert(OLD_SUBJECT, SUBJECT)) {
				Subject old = (Subject) readObject(file(OLD_SUBJECT));
				List<String> names = new ArrayList<String>();
				// sub may be longer than num; getSub answers only below num.
				for (int i = 0; i < old.num && i < old.sub.length; i++)
					names.add(old.sub[i]);
				SubjectBean sub = new SubjectBean();
				sub.setSubName(names);
				sub.setSubNum(names.size());
				writeSubjectBean(sub);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (toConvert(OLD_STATUS, STATUS)) {
				Status old = (Status) readObject(file(OLD_STATUS));
				List<Integer> total = new ArrayList<Integer>();
				List<Integer> attended = new ArrayList<Integer>();
				for (int i = 0; i < old.subNum; i++) {
					total.add(old.total[i]);
					attended.add(old.attended[i]);
				}
				StatusBean stat = new StatusBean();
				stat.setSubNum(old.subNum);
				stat.setTotalHoursPerSubject(total);
				stat.setAttendedHoursPerSubject(attended);
				writeStatusBean(stat);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (toConvert(OLD_TIMETABLE, TIMETABLE)) {
				TimeTable old = (TimeTable) readObject(file(OLD_TIMETABLE));
				SubjectBean sub = readSubjectBean();
				List<ArrayList<Integer>> timeT = new ArrayList<ArrayList<Integer>>();
				for (String[] day : old.timeT) {
					ArrayList<Integer> hours = new ArrayList<Integer>();
					// A name that is no subject ("Select", null) is a free hour, -1.
					for (String name : day)
						hours.add(name == null || sub == null ? -1 : sub.getSubName().indexOf(name));
					timeT.add(hours);
				}
				TimeTableBean timeTable = new TimeTableBean();
				timeTable.setWeekDays(old.weekDays);
				timeTable.setHoursPerDay(old.hours);
				timeTable.setTimeTable(timeT);
				writeTimeTableBean(timeTable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (toConvert(OLD_RECORD_DETAILS, RECORD_DETAILS)) {
				RecordDetails old = (RecordDetails) readObject(file(OLD_RECORD_DETAILS));
				List<String> dates = new ArrayList<String>();
				List<Integer> dateHours = new ArrayList<Integer>();
				List<ArrayList<Integer>> dateStat = new ArrayList<ArrayList<Integer>>();
				List<ArrayList<Integer>> dateSub = new ArrayList<ArrayList<Integer>>();
				for (int i = 0; i < old.num; i++) {
					dates.add(old.dates[i]);
					dateHours.add(old.dateStat[i].length);
					dateStat.add(toList(old.dateStat[i]));
					dateSub.add(toList(old.dateSub[i]));
				}
				RecordDetailsBean recDetails = new RecordDetailsBean();
				recDetails.setDates(dates);
				recDetails.setDateHours(dateHours);
				recDetails.setNumDates(dates.size());
				recDetails.setDateStat(dateStat);
				recDetails.setDateSub(dateSub);
				writeRecordDetailsBean(recDetails);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (toConvert(OLD_SETTINGS, SETTINGS)) {
				Settings old = (Settings) readObject(file(OLD_SETTINGS));
				SettingsBean settings = new SettingsBean();
				settings.setDailyReminderSet(old.dailyReminder);
				settings.setDailyReminderTime(old.cal);
				settings.setTone(old.tone);
				writeSettingsBean(settings);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (toConvert(OLD_FOLDERS, FOLDERS)) {
				Folders old = (Folders) readObject(file(OLD_FOLDERS));
				FolderBean folders = new FolderBean();
				folders.setNum(old.num);
				folders.setFolderNames(new ArrayList<String>(Arrays.asList(old.folderNames)));
				writeObject(file(FOLDERS), folders);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Erases the attendance data (details, subjects, timetable, status, records, the day last
	 * saved) in both forms, so convertToBeans brings none of it back. Notes and settings stay.
	 */
	public void deleteAttendanceData() {
		String[] names = {TODAY, DETAILS, SUBJECT, STATUS, TIMETABLE, RECORD_DETAILS, OLD_DETAILS,
				OLD_SUBJECT, OLD_STATUS, OLD_TIMETABLE, OLD_RECORD_DETAILS};
		for (String name : names)
			file(name).delete();
	}

	private File file(String name) {
		return new File(context.getFilesDir(), name);
	}

	private File notesDir() {
		return new File(context.getFilesDir(), "Notes");
	}

	private boolean toConvert(String oldName, String beanName) {
		return file(oldName).exists() && !file(beanName).exists();
	}

	private ArrayList<Integer> toList(int[] values) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int value : values)
			list.add(value);
		return list;
	}

	/**
	 * @return what the file holds, or null when it is missing or can't be read
	 */
	private Object readObject(File file) {
		if (!file.exists())
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void writeObject(File file, Object value) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void copyFile(File from, File to) {
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
