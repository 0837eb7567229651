package triad.amazon.adoreare.interfaces;

/**
 * Marks a host that list adapters may report to.
 */
public interface AdapterCommand {
}
