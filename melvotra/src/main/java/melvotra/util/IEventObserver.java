package melvotra.util;

public interface IEventObserver {
	/** Called with the changes gathered since the last update. */
	void update(Events events);
}
