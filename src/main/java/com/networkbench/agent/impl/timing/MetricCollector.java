/*
 * Collects named Metric objects in a concurrent map, creating each one on first use. On every
 * harvest it reports all of them through MetricReporter and then empties the map. Each update
 * locks the individual Metric so that concurrent updates to one name are applied one at a time,
 * and the enabled flag decides whether newly created metrics are stored.
 */
package com.networkbench.agent.impl.timing;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.AgentLoggerFactory;
import com.networkbench.agent.impl.metric.Metric;
import com.networkbench.agent.impl.util.MetricReporter;
import com.networkbench.agent.impl.harvest.HarvestAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MetricCollector extends HarvestAdapter {

    private  ConcurrentHashMap<String, Metric> metrics = new ConcurrentHashMap();

    private static final AgentLogger logger = AgentLoggerFactory.getLogger();

    public boolean enabled = true;
    
	/**
	 * The static reportAll, clearAll, enable and disable all act on this shared instance. Other
	 * instances built with the public constructor are not touched by them.
	 */
	public static final MetricCollector INSTANCE = new MetricCollector();

	public static MetricCollector getInstance() {
		return INSTANCE;
	}

	public MetricCollector() {
	}

	public void finishMetric(String metricName) {
		Metric metric = getOrCreateMetric(metricName);
		// The map is concurrent, but each Metric itself is mutated under its own monitor.
		synchronized (metric) {
			metric.finish();
		}
	}

    public void recordSample(String metricName, long sample) {
        Metric metric = getOrCreateMetric(metricName);
        synchronized (metric) {
            metric.sample(sample);
        }
    }
	
	public void recordValue(String metricName, long value) {
        Metric metric = getOrCreateMetric(metricName);
        synchronized (metric) {
            metric.record(value);
        }
	}

	public void incrementValue(String metricName, long value) {
		// Same as recordValue, since there is no separate increment path.
		recordValue(metricName, value);
	}

	public static void reportAll() {
		for (Map.Entry<String, Metric> e : INSTANCE.getMetrics().entrySet()) {
            MetricReporter.report(e.getValue());
		}
	}

	@Override
	public void onHarvest() {
		// Reporting comes before clearing, so each harvest reports what was gathered since the
		// previous one and then starts the next period empty.
		for (Map.Entry<String, Metric> e : INSTANCE.getMetrics().entrySet()) {
			Metric metric = e.getValue();
			synchronized (metric) {
				MetricReporter.report(metric);
				INSTANCE.getMetrics().remove(e.getKey(), metric);
			}
		}
	}

	public static void clearAll() {
		INSTANCE.getMetrics().clear();
	}
	
	public synchronized static void disable() {
		INSTANCE.enabled = false;
	}
	
	public synchronized static void enable() {
		INSTANCE.enabled = true;
	}

	public ConcurrentHashMap<String, Metric> getMetrics() {
		return metrics;
	}

	// while disabled, new metrics are handed out but not kept
	private Metric getOrCreateMetric(String name) {
		Metric metric = metrics.get(name);
		if (metric == null) {
			metric = new Metric(name);
			if (enabled) {
				Metric existing = metrics.putIfAbsent(name, metric);
				if (existing != null) {
					metric = existing;
				}
			}
		}
		return metric;
	}

    private class MetricStats {

        public long count = 0L;
        public float total = 0;
        public float min = Float.MAX_VALUE;
        public float max = Float.MIN_VALUE;
        public float sumOfSquares = 0;
        public boolean hasValues = false;


        /**
         * min and max start at sentinel values, so they are written as 0 until hasValues is set.
         */
        public synchronized JSONObject toJson() throws JSONException {
            Map map = new HashMap();
            map.put("count", Long.valueOf(this.count));
            map.put("total", Float.valueOf(this.total));
            map.put("min", Float.valueOf(this.hasValues ? this.min : 0.0F));
            map.put("max", Float.valueOf(this.hasValues ? this.max : 0.0F));
            map.put("sum_of_squares", Float.valueOf(this.sumOfSquares));
            return new JSONObject(map);
        }
    }

}
