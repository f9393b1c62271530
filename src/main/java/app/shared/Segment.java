package app.shared;

/**
 * 段构成的数据结构，用于构造段落池
 */

public final class Segment {
    /**
     * 2048 bytes per segment.
     */
    static final int SIZE = 2 * 1024; // 每个段的大小是2k

    public final byte[] data;
    /// 出段位置
    public int pos;
    /// 入段位置
    public int limit;
    /**
     * 共享段：底层数组与其他段共享
     */
    public boolean shared;
    // 自己的数据段，用于标识自己是否保存了数据，或者只是简单指向了其他Segment中的Data数据
    /**
     * 所有权段：自己拥有数据
     */
    public boolean owner;
    /// 双向链表结构
    /// 下一段的指针
    public Segment next;
    /// 前一段的指针
    public Segment prev;

    public Segment() {
        this.data = new byte[SIZE];
        this.owner = true;
        this.shared = false;
    }

    /**
     * A segment over a given array never owns it and counts as shared, so writeTo rejects it as a
     * sink.
     */
    public Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.owner = false;
        this.shared = true;
    }

    public Segment(Segment shareFrom) {
        this(shareFrom.data, shareFrom.pos, shareFrom.limit);
        // The source is marked shared as well, because both segments now read the same array.
        shareFrom.shared = true;
    }

    /**
     * 移除当前节点，并返回下一节点的指针
     */
    public Segment pop() {
        // Returns null when this was the only node; assumes a circular list.
        Segment result = this.next != this ? this.next : null;
        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.next = null;
        this.prev = null;
        return result;
    }

    /**
     * 分割当前段落，前面的数据构建成新段落插入到当前段之前，后面的数据留在当前段
     *
     * @param byteCount 分割的字节位置
     */
    public Segment split(int byteCount) {
        // 不能为非正数，也不能超出可读范围
        if (byteCount <= 0 || byteCount > limit - pos) throw new IllegalArgumentException();
        // byteCount is between 1 and limit - pos. E.g. pos 0, limit 100, split(30): prefix covers
        // 0..30 and this keeps 30..100.
        Segment prefix;
        // 创建与当前段共享底层数组的新段
        prefix = new Segment(this);

        // Update the pos and add to the path.
        prefix.limit = prefix.pos + byteCount;
        this.pos += byteCount;
        // 将当前的新建段落放到现有segment的前面
        this.prev.push(prefix);
        return prefix;
    }

    /// 推入段，使得段落形成双向链表，segment作为后段落
    public Segment push(Segment segment) {
        // Inserts after this; next must be non-null, as in a circular list.
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }

    /**
     * 将当前段落的指定字节数写入目标sink段落中，实际上就是拷贝
     *
     * Make a copy of {@code byteCount} bytes from this segment to {@code sink}.
     */
    public void writeTo(Segment sink, int byteCount) {
        // 写入的目标段落必须保证是自己单独拥有数据
        if (!sink.owner) {
            throw new IllegalArgumentException();
        }
        // 如果不够空间拷贝所有的byteCount
        if (sink.limit + byteCount > SIZE) {
            // We can't fit byteCount bytes at the sink's current position. Shift sink first.
            if (sink.shared) {
                throw new IllegalArgumentException();
            }
            // Shifting helps only if the readable bytes plus byteCount fit. E.g. pos 1000, limit
            // 2000, 500 bytes: data moves to 0..1000 and the write ends at 1500.
            if (sink.limit + byteCount - sink.pos > SIZE) {
                throw new IllegalArgumentException();
            }
            // 将sink的数据向左移动到数组开头
            System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
            // 将sink的基础数据移动改造
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        // 将要写入的数据拷贝到sink已有数据之后
        System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
        // 更新sink中的入段指针
        sink.limit += byteCount;
        // 更新自己的出段指针
        pos += byteCount;
    }

    /**
     * Call this when the tail and its predecessor may both be less than half full. This will copy data so that segments can
     * be recycled.
     */
    public void compact() {
        // 避免有自我变道
        if (prev == this) throw new IllegalStateException();
        // 只能合并到拥有独立所有权的前段上
        if (!prev.owner) return; // Cannot compact: prev isn't writable.
        // 计算这个段落数据的字节数计数
        int byteCount = limit - pos;
        // 计算前段可用空间：前段非共享时还可利用 pos 之前的空间
        int availableByteCount = SIZE - prev.limit + (prev.shared ? 0 : prev.pos);
        // 空间不足则不合并
        if (byteCount > availableByteCount) return;
        // 将当前段的数据写入到前段的空间
        writeTo(prev, byteCount);
        // 当前段数据已转移，从链表中移除
        pop();
        // 回收当前段
        SegmentPool.recycle(this);
    }
}
