package unnamed;

/**
 * The service a host registers to be asked before a popup's close button closes it.
 */
public interface CloseEventService {
}
