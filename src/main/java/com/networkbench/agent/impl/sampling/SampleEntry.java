/*
 * Holds one timestamped numeric reading, optionally tagged with a SampleType, and serializes it
 * for harvesting as a two-element JSON array of timestamp then number. The type-only constructor
 * stamps the current wall-clock time, while the other constructors take the caller's timestamp and
 * leave type null.
 */
package com.networkbench.agent.impl.sampling;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

public class SampleEntry extends HarvestableArray {
	private SampleType type;
	private long timestamp;
	private NumericValue value;

	/**
	 * The sampler uses this form and sets the value afterwards through setLongValue.
	 */
	public SampleEntry(SampleType type) {
		setType(type);
		setTimestamp(System.currentTimeMillis());
	}

	public SampleEntry(long timestamp) {
		setTimestamp(timestamp);
	}

	public SampleEntry(long timestamp, NumericValue value) {
		setTimestamp(timestamp);
		setValue(value);
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {

		this.timestamp = timestamp;
	}

	public NumericValue getValue() {
		return value;
	}

	public void setValue(NumericValue value) {
		this.value = value;
	}

	public void setDoubleValue(double value) {
		this.value = new NumericValue(value);
	}

	public void setLongValue(long value) {
		this.value = new NumericValue(value);
	}

	public Number getNumber() {
		return value.asNumber();
	}

	public SampleType getType() {
		return type;
	}

	public void setType(SampleType type) {
		this.type = type;
	}

	@Override
	public JsonArray asJsonArray() {
		JsonArray result = new JsonArray();
		result.add(new JsonPrimitive(Long.valueOf(timestamp)));
		result.add(new JsonPrimitive(value.asNumber()));
		return result;
	}
}
