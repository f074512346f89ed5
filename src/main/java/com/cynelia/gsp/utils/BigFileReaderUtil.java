/*
 * Reads a file of any size in fixed-size chunks through read-only memory mappings. The constructor
 * maps the file as consecutive regions of at most Integer.MAX_VALUE bytes, since a single mapping
 * cannot be larger. read() copies the next chunk of the current region into a new array, which
 * getArray() then returns, and moves on once a region is drained. Callers loop on read() until it
 * returns -1, take getArray() after each call, and call close() at the end.
 */
package com.cynelia.gsp.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class BigFileReaderUtil {
    private FileInputStream fileIn;

    private long fileLength;// 记录文件大小
    private MappedByteBuffer[] mappedBufArray;// 缓存
    private int number;  //缓存的数组个数
    private int arraySize; //返回的字符数组的长度
    private byte[] array;
    private int count=0; //操作的缓存数组的位置

    public BigFileReaderUtil(String file, int arraysize) throws IOException {

        fileIn = new FileInputStream(file);
        FileChannel fileChannel = fileIn.getChannel();
        long perSize = Integer.MAX_VALUE; // 设置每个mappedBuffer的大小
        fileLength = fileChannel.size();//文件大小
        // For example, a 5,000,000,000-byte file gives 2.33, rounded up to 3 regions; an empty
        // file gives 0, so read() returns -1 at once.
        number = (int)Math.ceil((double)fileLength / (double)perSize);
        mappedBufArray = new MappedByteBuffer[number];
        long offset = 0;
        perSize = Integer.MAX_VALUE; // 开始 perSize 为单个映射的最大长度
        int i = 0;
        while (i < number) {
            // Only the last region is shortened: in the example above it covers 5,000,000,000 - 2
            // × 2,147,483,647 = 705,032,706 bytes.
            if (fileLength - offset < perSize) {
                perSize = fileLength - offset;
            }

            mappedBufArray[i] = fileChannel.map(
                    FileChannel.MapMode.READ_ONLY, offset, perSize);
            offset += perSize;
            i++;
        }
        this.arraySize = arraysize;
    }

    /**
     * 按照字节读取文件
     * @return 本次读取的字节数，读完返回-1
     * @throws IOException
     */
    public int read() throws IOException {
        int blank = 0;
        if(count >= number){
            return -1;
        }
        // The comparison is strict, so a region with exactly arraySize bytes left takes the else
        // branch. Chunks never span two regions, which means the last chunk of a region can be
        // shorter than arraySize.
        if(mappedBufArray[count].limit()-mappedBufArray[count].position() > arraySize){
            array = new byte[arraySize];
            mappedBufArray[count].get(array);
            blank = arraySize;
        }else{
            blank = mappedBufArray[count].limit()-mappedBufArray[count].position();
            array = new byte[blank];
            mappedBufArray[count].get(array);
            if(count < number){
                count++;//操作对象跳到下一个缓存
            }
        }

        return blank;
    }

    /**
     * 关闭文件
     * @throws IOException
     */
    public void close() throws IOException{
        fileIn.close();
        // After close, getArray() returns null.
        array = null;
    }

    public byte[] getArray() {
        return array;
    }

    public long getFileLength() {
        return fileLength;
    }
}
