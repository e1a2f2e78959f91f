package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class providing static methods for ZIP/DEFLATE decompression.
 *
 * Contains lookup tables for length and distance codes, and methods
 * for Huffman tree construction, Gzip stream header parsing and CRC32.
 */
public final class ZipUtil {

	/**
	 * Pairs of (extra bits, base length) for the DEFLATE length codes 257-285.
	 */
	public static final int[] lengthBase = {
		0, 3, 0, 4, 0, 5, 0, 6, 0, 7, 0, 8,
		0, 9, 0, 10, 1, 11, 1, 13, 1, 15, 1, 17,
		2, 19, 2, 23, 2, 27, 2, 31, 3, 35, 3, 43, 3, 51,
		3, 59, 4, 67, 4, 83, 4, 99, 4, 115, 5, 131, 5,
		163, 5, 195, 5, 227, 0, 258
	};

	/**
	 * Pairs of (extra bits, base distance) for the DEFLATE distance codes 0-29.
	 */
	public static final int[] distanceBase = {
		0, 1, 0, 2, 0, 3, 0, 4,
		1, 5, 1, 7, 2, 9, 2, 13, 3, 17,
		3, 25, 4, 33, 4, 49, 5, 65, 5,
		97, 6, 129, 6, 193, 7, 257, 7,
		385, 8, 513, 8, 769, 9, 1025, 9,
		1537, 10, 2049, 10, 3073, 11, 4097,
		11, 6145, 12, 8193, 12, 12289, 13,
		16385, 13, 24577
	};

	/**
	 * Generates canonical Huffman codes from code bit lengths.
	 * Codes are assigned lexicographically grouped by length.
	 *
	 * @param codes  output array for generated codes
	 * @param lengths  array of bit lengths for each symbol (0 = code not used)
	 */
	public static final void assignCanonicalCodes(int[] codes, byte[] lengths) {
		// Follows the canonical Huffman code assignment: count the codes of each length, find the
		// first code of each length, then number symbols in index order.
		int maxLen = 0;

		for (int i = 0; i < lengths.length; i++) {
			byte len = lengths[i];
			maxLen = maxLen > len ? maxLen : len;
		}

		// Plus one so the largest length is a valid index into the arrays below.
		maxLen++;
		short[] freqPerLen = new short[maxLen];

		for (int i = 0; i < lengths.length; i++) {
			freqPerLen[lengths[i]]++;
		}

		int code = 0;
		int[] nextCodeAtLen = new int[maxLen];
		// Unused symbols (length 0) must not shift the codes of the real lengths.
		freqPerLen[0] = 0;

		for (int bits = 1; bits < maxLen; bits++) {
			// + binds tighter than <<, so this is (code + count) << 1. For lengths {2,1,3,3}, the
			// first codes are 0 for 1 bit, 2 for 2 bits and 6 for 3 bits. The symbols then get
			// codes 2, 0, 6 and 7.
			code = code + freqPerLen[bits - 1] << 1;
			nextCodeAtLen[bits] = code;
		}

		// lengths must be at least as long as codes.
		for (int i = 0; i < codes.length; i++) {
			byte len;
			if ((len = lengths[i]) != 0) {
				codes[i] = nextCodeAtLen[len];
				nextCodeAtLen[len]++;
			}
		}
	}

	/**
	 * Reverses the bit order of each code.
	 *
	 * @param codes  array of codes to reverse
	 * @param lengths  corresponding bit lengths for each code
	 */
	public static final void reverseBits(int[] codes, byte[] lengths) {
		for (int i = 0; i < codes.length; i++) {
			int code = codes[i];
			int reversed = 0;

			for (int bit = 0; bit < lengths[i]; bit++) {
				// Moves bit i of code to bit length-1-i, with one extra shift that is undone
				// below. For example, code 6 (110) of length 3 becomes 3 (011).
				reversed = (reversed | code >>> bit & 1) << 1;
			}

			codes[i] = reversed >>> 1;
		}
	}

	/**
	 * Initializes fixed Huffman tables per DEFLATE specification.
	 *
	 * Literal/length symbols: 0-143 = 8 bits (codes 48-191),
	 * 144-255 = 9 bits (codes 400-511), 256-279 = 7 bits (codes 0-23),
	 * 280-285 = 8 bits (codes 192-197).
	 * Every distance symbol gets a 5-bit code.
	 * All codes are stored bit-reversed.
	 *
	 * @param literalCodes  output literal/length codes
	 * @param literalLengths  output literal/length bit lengths
	 * @param distanceCodes  output distance codes
	 * @param distanceLengths  output distance bit lengths
	 */
	public static final void initFixedTables(int[] literalCodes,
			byte[] literalLengths, int[] distanceCodes,
			byte[] distanceLengths) {
		int i;
		// DEFLATE writes Huffman codes starting from their highest bit, while decodeSymbol reads
		// the lowest bit first, so these codes are reversed after assignment.
		for (i = 0; i <= 143; i++) {
			literalCodes[i] = i + 48;
			literalLengths[i] = 8;
		}
		for (i = 144; i <= 255; i++) {
			// Symbol 144 gets code 400, binary 110010000.
			literalCodes[i] = i + 400 - 144;
			literalLengths[i] = 9;
		}
		for (i = 256; i <= 279; i++) {
			literalCodes[i] = i - 256;
			literalLengths[i] = 7;
		}
		for (i = 280; i < 286; i++) {
			literalCodes[i] = i + 192 - 280;
			literalLengths[i] = 8;
		}

		reverseBits(literalCodes, literalLengths);

		// The number of distance codes set comes from the array length.
		for (i = 0; i < distanceCodes.length; i++) {
			distanceCodes[i] = i;
			distanceLengths[i] = 5;
		}

		reverseBits(distanceCodes, distanceLengths);
	}

	/**
	 * Builds a Huffman decoding tree from codes and bit lengths.
	 * Each node takes two slots; a leaf holds -1 followed by its symbol.
	 *
	 * @param codes  array of Huffman codes
	 * @param lengths  bit length for each code
	 * @param alphabet  maps code index to symbol value
	 * @param treeArray  output tree array (cleared here first)
	 */
	public static final void buildDecodeTree(int[] codes, byte[] lengths,
			int[] alphabet, short[] treeArray) {
		// Zero marks an empty slot, so old contents would be read as existing branches.
		for (int i = 0; i < treeArray.length; i++) {
			treeArray[i] = 0;
		}

		// Node 0 is the root, and node n uses slots 2n and 2n+1. Both children are allocated
		// together, so a zero left slot means the node has not been split yet.
		int nextNode = 1;

		for (short symIdx = 0; symIdx < codes.length; symIdx++) {
			if (lengths[symIdx] != 0) {
				int nodeIdx = 0;
				for (short bit = 0; bit < lengths[symIdx]; bit++) {
					if (treeArray[nodeIdx << 1] == 0) {
						treeArray[nodeIdx << 1] = (short) nextNode;
						nextNode++;
						treeArray[(nodeIdx << 1) + 1] = (short) nextNode;
						nextNode++;
					}
					// Follows bit "bit" of the code, lowest bit first, so codes must already be
					// bit-reversed.
					nodeIdx = treeArray[(nodeIdx << 1)
							+ (codes[symIdx] >>> bit & 1)];
				}
				// A leaf is marked by -1 in the first slot; its symbol must fit in a short.
				treeArray[nodeIdx << 1] = -1;
				treeArray[(nodeIdx << 1) + 1] = (short) alphabet[symIdx];
			}
		}
	}

	/**
	 * Decodes the next Huffman symbol using the provided decode tree.
	 * Consumes bits from the bit-buffer one at a time until a leaf node is reached.
	 *
	 * @param codeState  [0]=bit-buffer (lowest bit next), [1]=count of bits left
	 * @param decodeTree  Huffman decode tree array
	 * @return decoded symbol
	 * @throws IOException when the bits lead to no symbol
	 */
	public static final int decodeSymbol(long[] codeState, short[] decodeTree)
			throws IOException {
		// The bit count is not checked, so the caller must refill the buffer with enough bits
		// before calling.
		short nodeIdx = 0;
		do {
			if (decodeTree[nodeIdx << 1] == -1) {
				return decodeTree[(nodeIdx << 1) + 1];
			}
			nodeIdx = decodeTree[(nodeIdx << 1) + (int) (codeState[0] & 1L)];
			codeState[0] >>>= 1;
			codeState[1] -= 1L;
		} while (nodeIdx != 0);

		throw new IOException("5");
	}

	/**
	 * Validates and skips Gzip header.
	 * Gzip format: 10-byte base header + optional fields.
	 *
	 * @param stream  input stream positioned at Gzip header start
	 * @throws IOException when header is invalid or unsupported
	 */
	public static final void skipGzipHeader(InputStream stream)
			throws IOException {
		int magic1 = stream.read();
		int magic2 = stream.read();
		int method = stream.read();

		// Requires the gzip magic bytes 0x1f 0x8b and compression method 8 (deflate).
		if (magic1 != 31 || magic2 != 139 || method != 8) {
			throw new IOException("0");
		}

		int flags = stream.read();

		// Skips the modification time (4 bytes), the extra flags and the OS byte.
		stream.skip(6L);

		if ((flags & 0x4) == 4) {
			// FEXTRA: a little-endian 2-byte length, then that many bytes.
			stream.skip(stream.read() | stream.read() << 8);
		}

		if ((flags & 0x8) == 8) {
			// FNAME is zero-terminated; the loop also stops at end of stream (-1).
			while (stream.read() > 0) {
			}
		}

		if ((flags & 0x10) == 16) {
			// FCOMMENT is zero-terminated, like FNAME.
			while (stream.read() > 0) {
			}
		}

		if ((flags & 0x2) == 2) {
			// FHCRC: the 2-byte header CRC is skipped without being checked.
			stream.skip(2L);
		}
	}

	/**
	 * Updates CRC32 checksum for data.
	 * Uses standard CRC32 polynomial 0xEDB88320.
	 *
	 * @param crcTable  CRC32 lookup table
	 * @param currentCrc  current CRC value
	 * @param data  byte array to process
	 * @param offset  starting offset in data
	 * @param length  number of bytes to process
	 * @return updated CRC32
	 */
	public static final int updateCrc32(int[] crcTable, int currentCrc,
			byte[] data, int offset, int length) {
		// The table is filled on first use; a zero at index 2 means it is not filled yet. The
		// table needs 256 entries.
		if (crcTable[2] == 0) {
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++) {
					if ((c & 1) == 1) {
						// -306674912 is the polynomial 0xEDB88320 written as a signed int.
						c = -306674912 ^ c >>> 1;
					} else {
						c >>>= 1;
					}
				}
				crcTable[n] = c;
			}
		}
		// Inverting on entry and on exit lets calls chain: start with 0, then pass each result
		// into the next call.
		int crc = ~currentCrc;
		for (int j = 0; j < length; j++) {
			// The byte is sign-extended, so the mask keeps the table index in 0..255.
			crc = crcTable[(crc ^ data[(j + offset)]) & 0xFF] ^ crc >>> 8;
		}
		return crc ^ 0xFFFFFFFF;
	}
}
