package unnamed;

final class ListEntry {
    String name;
    String id;
    String visible;
    String index;
    String revision;
    String updateFlag;
}
