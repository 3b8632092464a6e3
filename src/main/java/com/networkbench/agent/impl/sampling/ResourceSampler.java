/*
 * Periodically measures this process's memory and CPU use and buffers the readings per activity
 * trace. start creates a single instance and registers it with the trace engine. A trace start
 * schedules run every 100 ms on a one-thread executor, and each tick appends a memory entry and a
 * CPU entry. A trace end pauses sampling, hands the trace a copy of both lists and empties them. A
 * shared static lock guards instance replacement, list additions and the closing of the /proc
 * files, and static fields also keep the latest CPU percentage for getCpuUsage.
 */
package com.networkbench.agent.impl.sampling;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Debug;
import android.os.Process;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.AgentLoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.agent.impl.util.LocationTracker;
import com.networkbench.agent.impl.harvest.ApplicationInformation;
import com.networkbench.agent.impl.harvest.type.HarvestableType;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.tracing.ActivityTrace;
import com.networkbench.agent.impl.tracing.TraceLifecycleAware;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class ResourceSampler implements TraceLifecycleAware, Runnable {
	private static final long SAMPLE_INTERVAL_MS = 100L;
	/**
	 * Process ids passed to getProcessMemoryInfo. Only this process is queried, and index 0 also
	 * builds the /proc path for its stat file.
	 */
	private static final int[] pids = { Process.myPid() };
	private static final AgentLogger logger = AgentLoggerFactory.getLogger();
	private static final float BYTES_PER_KB = 1024.0F;
	private static final ReentrantLock lock = new ReentrantLock();
	private static ResourceSampler instance;
	/**
	 * This is static, so once one CPU read fails, CPU sampling stays off for every later instance
	 * and trace.
	 */
	private static boolean cpuDisabled;
	private static long lastCpuUsage;
	private static long lastCpuSampleTime;
	/**
	 * Holds exactly the MEMORY and CPU lists created in the constructor, and getSamples relies on
	 * these keys being present.
	 */
	private final EnumMap<SampleType, Collection<SampleEntry>> samples = new EnumMap(SampleType.class);
	private final AtomicBoolean running = new AtomicBoolean(false);
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private final ActivityManager activityManager;
	private ApplicationInformation applicationInformation;
	private ScheduledFuture<?> sampleFuture;
	private Context context;
	/**
	 * Counters from the previous CPU read. When both are null there is no baseline yet, so the
	 * next read only records one.
	 */
	private Long lastTotalCpuTime;
	private Long lastProcessCpuTime;
	/**
	 * Kept open between ticks and rewound with seek, so each sample rereads fresh kernel values
	 * without reopening the files.
	 */
	private RandomAccessFile statFile;
	private RandomAccessFile processStatFile;
	LocationListener locationListener;

	private ResourceSampler(Context context) {
		this.activityManager = ((ActivityManager) context.getSystemService("activity"));
		this.samples.put(SampleType.MEMORY, new ArrayList());
		this.samples.put(SampleType.CPU, new ArrayList());
		this.context = context;
	}

	public static long getCpuUsage() {
		// Reports the last computed percentage only if it is under a second old and otherwise
		// returns 0, so a stopped sampler never shows a stale figure.
		return System.currentTimeMillis() - lastCpuSampleTime > 1000L ? 0L : lastCpuUsage;
	}

	/**
	 * Each call builds a fresh instance with empty lists and registers it, so that trace start and
	 * trace end drive its sampling.
	 */
	public static void start(Context context) {
		lock.lock();
		instance = new ResourceSampler(context);
		lock.unlock();
		NBSTraceEngine.registerTraceListener(instance);
	}

	public ApplicationInformation getApplicationInformation() {
		// The information is built once and cached, and later calls return the same object.
		if (applicationInformation != null)
			return applicationInformation;

		String packageId = this.context.getPackageName();

		PackageManager pm = this.context.getPackageManager();

		String version = null;
		try {
			PackageInfo pInfo = pm.getPackageInfo(packageId, 0);
			if (pInfo != null) {
				version = pInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package only logs, and version stays null.
			ResourceSampler.logger.error("Could not determine package version", e);
		}
		String appName;
		// The label falls back to the package id when the package or its label cannot be read.
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageId, 0);
			if (info != null) {
				appName = pm.getApplicationLabel(info).toString();
			} else {
				appName = packageId;
			}
		} catch (PackageManager.NameNotFoundException nne) {
			appName = packageId;
			ResourceSampler.logger.debug(nne.toString());
		} catch (SecurityException s) {
			appName = packageId;
			ResourceSampler.logger.debug(s.toString());
		}
		this.applicationInformation = new ApplicationInformation(appName, version, packageId, NBSAgent.getBuildId());
		return applicationInformation;
	}

	private void startLocationUpdates() {
		try {

			if (AgentConfig.getInstance().isLocationEnabled()) {

				// checkPermission returns -1 (PERMISSION_DENIED) when the permission is not
				// granted. A non-null listener means a request is still outstanding, so no second
				// one is started.
				int fineLoc = this.context.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", getApplicationInformation().getPackageId());
				if ((fineLoc != -1) &&
						(this.locationListener == null)) {
					LocationManager manager = (LocationManager) this.context.getSystemService("location");
					if (manager == null) {
						logger.warning("Unable to retrieve reference to LocationManager. Disabling location listener.");
					} else {
						// The listener records the first fix in AgentConfig and then clears the
						// field, as LocationReleaser does on release, so a later call may request
						// again.
						this.locationListener = new LocationTracker(manager, 60000L, new LocationReleaser()) {
							@Override
							public void onLocationChanged(Location location) {
								AgentConfig.getInstance().setLocation(location);
								super.onLocationChanged(location);
								ResourceSampler.this.locationListener = null;
							}
						};
						// The passive provider is always requested. After that, network is
						// preferred over gps, and at most one of the two is added.
						manager.requestLocationUpdates("passive", 1000L, 1.0F, this.locationListener);

						if (manager.isProviderEnabled("network")) {
							manager.requestLocationUpdates("network", 3000L, 1.0F, this.locationListener);
						} else if (manager.isProviderEnabled("gps")) {
							manager.requestLocationUpdates("gps", 3000L, 1.0F, this.locationListener);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public static void startSampling() {
		lock.lock();
		if (instance != null) {
			// Does nothing when start has not been called.
			instance.scheduleSampling();
		}
		lock.unlock();
	}

	@Override
	public void run() {
		// Exceptions are caught here because an exception escaping a scheduleAtFixedRate task
		// suppresses all later runs.
		try {
			// The flag check drops ticks that fire after cancelSampling has cleared it but before
			// the future stops.
			if (this.running.get()) {
				collectSample();
			}
		} catch (Exception ex) {
			logger.error("Caught exception while running the sampler", ex);
		}
	}

	private void scheduleSampling() {
		// Calls made while running are ignored. Otherwise leftover entries are cleared so the new
		// run starts empty, and the first tick fires immediately.
		if (!this.running.get()) {
			clearSamples();
			this.running.set(true);
			this.sampleFuture = this.executor.scheduleAtFixedRate(this, 0L, 100L, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * pauseSampling passes false so a tick in progress may finish, while stopSampling passes true
	 * to interrupt it. Both reset the CPU baseline by closing the stat files.
	 */
	private void cancelSampling(boolean mayInterruptIfRunning) {
		if (this.running.get()) {
			// Taking the lock waits for any collectSample in progress, so the stat files are never
			// closed during a read.
			lock.lock();
			this.running.set(false);
			this.sampleFuture.cancel(mayInterruptIfRunning);
			closeStatFiles();
			lock.unlock();
		}
	}

	public static boolean isSampling() {
		// A cancelled future reports isDone, so this turns false after a pause or a stop.
		return (instance != null) && (instance.sampleFuture != null) && (!instance.sampleFuture.isDone());
	}

	public static void pauseSampling() {
		if (instance != null) {
			instance.cancelSampling(false);
		}
	}

	public static void stopSampling() {
		if (instance != null) {
			instance.cancelSampling(true);
		}
	}

	private void collectSample() {
		// Memory is read outside the lock. Only the list additions and the CPU read, which uses
		// the shared files, are held under it.
		SampleEntry memSampleEntry = sampleMemory();
		lock.lock();
		if (!this.running.get()) {
			lock.unlock();
			return;
		}
		if (memSampleEntry != null) {
			getSamples(SampleType.MEMORY).add(memSampleEntry);
		}
		SampleEntry sampleEntry = sampleCpu();
		if (sampleEntry != null) {
			getSamples(SampleType.CPU).add(sampleEntry);
		}
		lock.unlock();
	}

	private void clearSamples() {
		for (Collection<SampleEntry> s : this.samples.values())
			s.clear();
	}

	public static SampleEntry sampleMemory() {
		SampleEntry result = null;
		if (instance != null) {
			Debug.MemoryInfo[] memInfo = instance.activityManager.getProcessMemoryInfo(pids);
			if ((memInfo != null) && (memInfo.length > 0)) {
				// getTotalPss is in kilobytes, and a negative value is skipped.
				int rssKb = memInfo[0].getTotalPss();
				if (rssKb >= 0) {
					result = new SampleEntry(SampleType.MEMORY);
					// Converts to megabytes and rounds half-up (rounding mode 4 is ROUND_HALF_UP)
					// to a whole number. For example, 51712 KB gives 50.5, which is stored as 51.
					BigDecimal mem = new BigDecimal(rssKb / 1024.0F);

					result.setLongValue(mem.divide(new BigDecimal(1), 0, 4).longValue());
				}
			}
		}
		return result;
	}

	public SampleEntry sampleCpu() {
		SampleEntry result = null;
		SampleEntry sampleEntry;
		if (!cpuDisabled) {
			try {
				// The first call, or the first after closeStatFiles, opens the files, and later
				// calls only rewind them.
				if ((this.statFile != null) && (this.processStatFile != null)) {
					this.statFile.seek(0L);
					this.processStatFile.seek(0L);
				} else {
					this.statFile = new RandomAccessFile("/proc/stat", "r");
					this.processStatFile = new RandomAccessFile("/proc/" + pids[0] + "/stat", "r");
				}

				String cpuLine = this.statFile.readLine();
				String procLine = this.processStatFile.readLine();
				String[] cpuStats = cpuLine.split(" ");
				String[] procStats = procLine.split(" ");

				// the "cpu" label is followed by two spaces, so the time fields start at index 2
				long totalCpuTime = Long.parseLong(cpuStats[2]) + Long.parseLong(cpuStats[3]) + Long.parseLong(cpuStats[4]) + Long.parseLong(cpuStats[5]) + Long.parseLong(cpuStats[6]) + Long.parseLong(cpuStats[7]) + Long.parseLong(cpuStats[8]);

				// user and system time of this process
				long procTime = Long.parseLong(procStats[13]) + Long.parseLong(procStats[14]);
				// The first read after opening stores a baseline and returns null, so a new run
				// yields its first CPU entry on the second tick.
				if ((this.lastTotalCpuTime == null) && (this.lastProcessCpuTime == null)) {
					this.lastTotalCpuTime = Long.valueOf(totalCpuTime);
					this.lastProcessCpuTime = Long.valueOf(procTime);
				} else {
					sampleEntry = new SampleEntry(SampleType.CPU);

					// This is the percentage of all CPU time since the last read that this process
					// used, rounded half-up. A process delta of 5 ticks over a total delta of 200
					// gives 2.5, which is stored as 3. A zero total delta makes the double
					// non-finite, so the BigDecimal constructor throws and the catch below
					// disables CPU sampling.
					long cpuUsage = new BigDecimal(100.0D * (procTime - this.lastProcessCpuTime.longValue()) / (totalCpuTime - this.lastTotalCpuTime.longValue())).divide(new BigDecimal(1), 0, 4).longValue();

					sampleEntry.setLongValue(cpuUsage);

					// Published statically for getCpuUsage.
					lastCpuUsage = cpuUsage;
					lastCpuSampleTime = System.currentTimeMillis();

					this.lastTotalCpuTime = Long.valueOf(totalCpuTime);
					this.lastProcessCpuTime = Long.valueOf(procTime);
					result = sampleEntry;
				}
			} catch (Exception e) {
				// Any failure, such as an unreadable file or an unexpected line layout, lands
				// here.
				cpuDisabled = true;
			}
		}

		return result;
	}

	private void closeStatFiles() {
		// Clearing the baseline first means the next run starts a new delta instead of one that
		// spans the pause.
		this.lastTotalCpuTime = null;
		this.lastProcessCpuTime = null;
		if ((this.processStatFile != null) && (this.statFile != null)) {
			try {
				this.processStatFile.close();
				this.statFile.close();
				this.processStatFile = null;
				this.statFile = null;
			} catch (IOException e) {
			}
		}
	}

	private Collection<SampleEntry> getSamples(SampleType sampleType) {
		return (Collection) this.samples.get(sampleType);
	}

	public Map<SampleType, Collection<SampleEntry>> copySamples() {
		// The EnumMap copy is then given fresh ArrayLists, so the returned lists do not change
		// when clearSamples later empties the originals. Only the outer map is read-only.
		EnumMap copy = new EnumMap(instance.samples);
		for (SampleType key : instance.samples.keySet()) {
			copy.put(key, new ArrayList(instance.samples.get(key)));
		}
		return Collections.unmodifiableMap(copy);
	}

	public Collection<SampleEntry> getReadOnlySamples(HarvestableType sampleType) {
		// A read-only view of the live list, so it still changes as sampling adds entries.
		return Collections.unmodifiableCollection(this.samples.get(sampleType));
	}

	@Override
	public void onTraceStart() {
		// A trace that starts while sampling is already running keeps the current run and its
		// entries.
		if (!this.running.get()) {
			startSampling();
		}
	}

	@Override
	public void onTraceResume() {
	}

	@Override
	public void onTraceAttach(ActivityTrace activityTrace) {
	}

	@Override
	public void onTraceEnd(ActivityTrace activityTrace) {
		// Order matters: pausing first stops new entries, the copy gives the trace its entries,
		// and clearing leaves the lists empty for the next trace.
		pauseSampling();
		activityTrace.setSamples(copySamples());
		clearSamples();
	}

	private class LocationReleaser implements LocationTracker.LocationCallback {
		private LocationReleaser() {
		}

		@Override
		public void onLocationReleased(LocationListener listener) {
			// Lets startLocationUpdates request again once the tracker has released the listener.
			ResourceSampler.this.locationListener = null;
		}
	}
}
