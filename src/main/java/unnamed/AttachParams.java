package unnamed;

/**
 * How the attachment dialog shows its pictures: whether they can be added and deleted.
 */
public class AttachParams {
    public boolean editable = true;
}
