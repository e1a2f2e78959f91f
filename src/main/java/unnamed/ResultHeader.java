package unnamed;

final class ResultHeader {
    int count;
}
