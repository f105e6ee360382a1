/*
 * Measures time in milliseconds from System.nanoTime and splits it into minutes, seconds and
 * milliseconds for display. start records the origin, and each update recomputes the reading. With
 * limit 0 it counts up without bound; with a limit it counts up to it in "UP" mode and down from
 * it otherwise, setting finished at either end. pause and resume shift the clock by the time spent
 * paused.
 */
package com.valnerio.ProjectStar.board;

public class Stopwatch {
	
	private int millis;
	private int minutes;
	private int seconds;
	private long startTime;
	private StringBuilder buffer;
	private boolean started;
	private boolean paused;
	private boolean finished;
	private long elapsed;
	private String mode;
	private long pauseStart;
	private long limit;
	
	public Stopwatch() {
		this.buffer = new StringBuilder("");
		this.mode = "UP";
	}
	
	/**
	 * Left-pads with zeros to length, so 7 with length 3 gives "007"; longer numbers come back
	 * unchanged.
	 */
	private String pad(int number, int length) {
		this.buffer.setLength(0);
		this.buffer.append(String.valueOf(number));
		if(String.valueOf(number).length() != length) {
			int padLength = length - String.valueOf(number).length();
			for(int i = padLength; i > 0; --i) {
				this.buffer.insert(0, '0');
			}
		}
		return this.buffer.toString();
	}
	
	/**
	 * Splits the total millis in place, so 125430 gives 2 minutes, 5 seconds and 430 ms.
	 */
	private void splitTime() {
		this.seconds = this.millis / 1000;
		this.minutes = this.seconds / 60;
		this.seconds -= this.minutes * 60;
		this.millis = this.millis - this.minutes * 60000 - this.seconds * 1000;
	}
	
	public final void start() {
		this.startTime = System.nanoTime() / 1000000L;
		this.started = true;
	}
	
	public final void setSeconds(int seconds) {
		this.seconds = seconds;
	}
	
	public final void configure(long limit, String mode) {
		this.limit = limit;
		this.mode = mode;
	}
	
	/**
	 * Example: start at 1000 and pause at 5000, which stores 5000. Resume at 8000 stores the 3000
	 * ms offset, so an update at 9000 reads 6000, which is 5000 ms elapsed.
	 */
	public final void resume() {
		this.pauseStart = System.nanoTime() / 1000000L - this.pauseStart;
		this.paused = false;
	}
	
	public final void setMinutes(int minutes) {
		this.minutes = minutes;
	}
	
	/**
	 * pauseStart switches meaning. While running it holds the total paused time (0 before the
	 * first pause), and pause turns it into the frozen reading, now minus that offset. Calls must
	 * alternate, pause first.
	 */
	public final void pause() {
		this.pauseStart = System.nanoTime() / 1000000L - this.pauseStart;
		this.paused = true;
	}
	
	public final void update() {
		long time;
		if(!this.started) {
			return;
		}
		if(!this.paused) {
			time = System.nanoTime() / 1000000L - this.pauseStart;
		} else {
			time = this.pauseStart;
		}
		if(this.limit == 0L) {
			this.millis = (int)(time - this.startTime);
		} else {
			if(this.mode == "UP") {
				this.millis = (int)(time - this.startTime);
				if(this.millis > this.limit) {
					this.millis = (int)this.limit;
					this.finished = true;
				}
				this.splitTime();
				return;
			}
			// Counting down, a 60000 limit after 15000 ms shows 45000; once past the limit every
			// field becomes zero.
			this.elapsed = (int)(time - this.startTime);
			this.millis = (int)(this.limit - this.elapsed);
			if(this.millis < 0) {
				this.minutes = 0;
				this.seconds = 0;
				this.millis = 0;
				this.finished = true;
				return;
			}
		}
		this.splitTime();
	}
	
	public final boolean isStarted() {
		return this.started;
	}
	
	public final boolean isRunning() {
		return this.started && !this.finished;
	}
	
	public final boolean isFinished() {
		return this.finished;
	}
	
	public final String formatMillis() {
		return this.pad(this.millis, 3);
	}
	
	public final String formatSeconds() {
		return this.pad(this.seconds, 2);
	}
	
	public final String formatMinutes() {
		return this.pad(this.minutes, 2);
	}
	
	public final int getMinutes() {
		return this.minutes;
	}
	
	public final int getSeconds() {
		return this.seconds;
	}
	
	public final long getLimit() {
		return this.limit;
	}
}
