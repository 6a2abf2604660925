/*
 * Stand-in for a sound device, for machines that have none (not part of
 * AudioCompare). A Java Sound MixerProvider service that offers one output
 * mixer with source data lines: a line accepts audio in any format that is
 * asked for and consumes it at the real rate of that format, writing it
 * nowhere. Java's own synthesizer and sequencer, and so jMusic's Play, run
 * on it. Only the members that Java Sound calls do work; the rest answer
 * plainly.
 */
package soundstub;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixerProvider extends MixerProvider {

	static final Mixer.Info INFO = new Mixer.Info("Silent Mixer", "stand-in",
			"output mixer that plays nothing", "1.0") { };

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	public Mixer getMixer(Mixer.Info info) {
		if (info != INFO) throw new IllegalArgumentException("not provided: " + info);
		return new SilentMixer();
	}

	/** What the mixer and its lines answer alike: no controls, and no events to listen to. */
	abstract static class PlainLine implements Line {
		public Control[] getControls() { return new Control[0]; }
		public boolean isControlSupported(Control.Type control) { return false; }
		public Control getControl(Control.Type control) { throw new IllegalArgumentException("no controls"); }
		public void addLineListener(LineListener listener) { }
		public void removeLineListener(LineListener listener) { }
	}

	static class SilentMixer extends PlainLine implements Mixer {
		private boolean open;

		public Mixer.Info getMixerInfo() { return INFO; }

		public Line.Info[] getSourceLineInfo() {
			return new Line.Info[] { new Line.Info(SourceDataLine.class) };
		}

		public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }

		public Line.Info[] getSourceLineInfo(Line.Info info) {
			return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
		}

		public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }

		public boolean isLineSupported(Line.Info info) {
			return info.getLineClass().isAssignableFrom(SourceDataLine.class);
		}

		public Line getLine(Line.Info info) {
			if (!isLineSupported(info)) throw new IllegalArgumentException("not supported: " + info);
			return new SilentLine();
		}

		public int getMaxLines(Line.Info info) {
			return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
		}

		public Line[] getSourceLines() { return new Line[0]; }
		public Line[] getTargetLines() { return new Line[0]; }
		public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("no synchronization"); }
		public void unsynchronize(Line[] lines) { }
		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
		public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
		public void open() { open = true; }
		public void close() { open = false; }
		public boolean isOpen() { return open; }
	}

	/** A source data line that takes in bytes as fast as a real device would play them. */
	static class SilentLine extends PlainLine implements SourceDataLine {
		private AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
		private int bufferSize;
		private boolean open, running;
		private long framesWritten;
		private long startNanos;
		private long framesAtStart;

		public void open(AudioFormat format, int bufferSize) {
			this.format = format;
			this.bufferSize = bufferSize > 0 ? bufferSize - bufferSize % format.getFrameSize()
					: (int) format.getFrameRate() / 2 * format.getFrameSize();
			framesWritten = 0;
			open = true;
		}

		public void open(AudioFormat format) { open(format, AudioSystem.NOT_SPECIFIED); }
		public void open() { open(format); }

		/** Frames played so far: the time since start at the format's rate, no more than were written. */
		public synchronized long getLongFramePosition() {
			if (!running) return framesAtStart;
			long played = framesAtStart + (long) ((System.nanoTime() - startNanos) / 1e9 * format.getFrameRate());
			return Math.min(played, framesWritten);
		}

		public int write(byte[] b, int off, int len) {
			int frameSize = format.getFrameSize();
			int frames = len / frameSize;
			int done = 0;
			while (done < frames && open) {
				int free = available() / frameSize;
				if (free == 0) {
					sleepNanos((long) (1e9 / format.getFrameRate() * (frames - done)));
					continue;
				}
				int n = Math.min(free, frames - done);
				synchronized (this) { framesWritten += n; }
				done += n;
			}
			return done * frameSize;
		}

		public int available() {
			long queued = framesWritten - getLongFramePosition();
			return (int) Math.max(0, bufferSize - queued * format.getFrameSize());
		}

		public void drain() {
			while (open && running && getLongFramePosition() < framesWritten) sleepNanos(1000000);
		}

		public synchronized void flush() {
			framesAtStart = getLongFramePosition();
			framesWritten = framesAtStart;
			startNanos = System.nanoTime();
		}

		public synchronized void start() {
			if (running) return;
			startNanos = System.nanoTime();
			running = true;
		}

		public synchronized void stop() {
			framesAtStart = getLongFramePosition();
			running = false;
		}

		public void close() {
			stop();
			open = false;
		}

		private static void sleepNanos(long nanos) {
			try {
				Thread.sleep(Math.min(50, nanos / 1000000), (int) (nanos % 1000000));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		public boolean isRunning() { return running; }
		public boolean isActive() { return running && getLongFramePosition() < framesWritten; }
		public AudioFormat getFormat() { return format; }
		public int getBufferSize() { return bufferSize; }
		public int getFramePosition() { return (int) getLongFramePosition(); }
		public long getMicrosecondPosition() { return (long) (getLongFramePosition() * 1e6 / format.getFrameRate()); }
		public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
		public Line.Info getLineInfo() { return new Line.Info(SourceDataLine.class); }
		public boolean isOpen() { return open; }
	}
}
